/*
 * Binds the general_activity layout: a RelativeLayout root with an anchor view, a connectivity
 * banner, a content container, a dark overlay for the top bar and a TopbarView. bind resolves
 * these five ids in order and stores the banner as the binding returned by
 * ConnectingBannerBinding.bind. A returned instance has all fields set, because any absent id ends
 * in a NullPointerException that names it.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;
import com.renrovex.common.ui.TopbarView;

public final class GeneralActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Kept as a plain View; only its presence is checked, so any view type fits this id.
   */
  @NonNull
  public final View anchorView;

  /**
   * Nested binding created from the view found by id connectivityBanner.
   */
  @NonNull
  public final ConnectingBannerBinding connectivityBanner;

  @NonNull
  public final FrameLayout containerLay;

  @NonNull
  public final FrameLayout topBarDarkOverlay;

  @NonNull
  public final TopbarView topbarView;

  private GeneralActivityBinding(@NonNull RelativeLayout rootView, @NonNull View anchorView,
      @NonNull ConnectingBannerBinding connectivityBanner, @NonNull FrameLayout containerLay,
      @NonNull FrameLayout topBarDarkOverlay, @NonNull TopbarView topbarView) {
    this.rootView = rootView;
    this.anchorView = anchorView;
    this.connectivityBanner = connectivityBanner;
    this.containerLay = containerLay;
    this.topBarDarkOverlay = topBarDarkOverlay;
    this.topbarView = topbarView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached: null parent and no addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the RelativeLayout root as the return value for bind.
    View root = inflater.inflate(R.layout.general_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.anchorView;
      View anchorView = ViewBindings.findChildViewById(rootView, id);
      if (anchorView == null) {
        break missingId;
      }

      id = R.id.connectivityBanner;
      View connectivityBanner = ViewBindings.findChildViewById(rootView, id);
      if (connectivityBanner == null) {
        break missingId;
      }
      // Reached only after the null check, so the nested bind never gets null; it runs before
      // containerLay is looked up.
      ConnectingBannerBinding binding_connectivityBanner = ConnectingBannerBinding.bind(connectivityBanner);

      id = R.id.containerLay;
      FrameLayout containerLay = ViewBindings.findChildViewById(rootView, id);
      if (containerLay == null) {
        break missingId;
      }

      id = R.id.topBarDarkOverlay;
      FrameLayout topBarDarkOverlay = ViewBindings.findChildViewById(rootView, id);
      if (topBarDarkOverlay == null) {
        break missingId;
      }

      id = R.id.topbarView;
      TopbarView topbarView = ViewBindings.findChildViewById(rootView, id);
      if (topbarView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new GeneralActivityBinding((RelativeLayout) rootView, anchorView,
          binding_connectivityBanner, containerLay, topBarDarkOverlay, topbarView);
    }
    // For example, if only topbarView is missing, the first four lookups pass, id ends as
    // R.id.topbarView, and that name is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
