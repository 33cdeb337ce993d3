/*
 * Binds the owners_activity layout, whose root is a LinearLayout. It holds a frame container, a
 * TopbarView and an included banner. The banner is not exposed as a View: bind finds its root by
 * ID and wraps it in a ConnectingBannerBinding, so callers reach the banner's children through
 * that nested binding. inflate creates the tree and then calls bind.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;
import com.renrovex.common.ui.TopbarView;

public final class OwnersActivityBinding implements ViewBinding {
  /**
   * A LinearLayout rather than a ConstraintLayout, matching the cast in bind and the return type
   * of getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included layout; its own root view is reached through its getRoot.
   */
  @NonNull
  public final ConnectingBannerBinding connectivityBanner;

  @NonNull
  public final FrameLayout containerLay;

  @NonNull
  public final TopbarView ownersTopbarView;

  private OwnersActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ConnectingBannerBinding connectivityBanner, @NonNull FrameLayout containerLay,
      @NonNull TopbarView ownersTopbarView) {
    this.rootView = rootView;
    this.connectivityBanner = connectivityBanner;
    this.containerLay = containerLay;
    this.ownersTopbarView = ownersTopbarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OwnersActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, then binds the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OwnersActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so addView does any attaching, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.owners_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OwnersActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.connectivityBanner;
      // Typed as plain View, because this view only serves as the root handed to the nested
      // binding.
      View connectivityBanner = ViewBindings.findChildViewById(rootView, id);
      if (connectivityBanner == null) {
        break missingId;
      }
      // The included view is bound before containerLay is looked up, so any failure inside
      // ConnectingBannerBinding.bind surfaces ahead of this method's own checks on the later
      // children.
      ConnectingBannerBinding binding_connectivityBanner = ConnectingBannerBinding.bind(connectivityBanner);

      id = R.id.containerLay;
      FrameLayout containerLay = ViewBindings.findChildViewById(rootView, id);
      if (containerLay == null) {
        break missingId;
      }

      id = R.id.ownersTopbarView;
      TopbarView ownersTopbarView = ViewBindings.findChildViewById(rootView, id);
      if (ownersTopbarView == null) {
        break missingId;
      }

      // All three parts are present here; the root must be a LinearLayout or the cast throws.
      return new OwnersActivityBinding((LinearLayout) rootView, binding_connectivityBanner,
          containerLay, ownersTopbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
