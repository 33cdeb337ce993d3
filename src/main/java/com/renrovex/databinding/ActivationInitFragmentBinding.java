/*
 * Binds the activation_init_fragment layout, a RelativeLayout with three TextViews, scanQRBtn
 * among them. Both inflate overloads feed the new root to bind, which requires all three views and
 * otherwise throws NullPointerException with the first missing resource name.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class ActivationInitFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activationDescriptionTxt;

  @NonNull
  public final TextView activationTxt;

  @NonNull
  public final TextView scanQRBtn;

  /**
   * Reachable only from bind, so the three fields are never null once an instance exists.
   */
  private ActivationInitFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activationDescriptionTxt, @NonNull TextView activationTxt,
      @NonNull TextView scanQRBtn) {
    this.rootView = rootView;
    this.activationDescriptionTxt = activationDescriptionTxt;
    this.activationTxt = activationTxt;
    this.scanQRBtn = scanQRBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivationInitFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent layout params; add getRoot() to a container before
    // showing it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivationInitFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root rather than parent; when
    // attachToParent is true, parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.activation_init_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivationInitFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Each null result breaks out with id set to the failing ID; only if all three resolve is the
    // binding built.
    missingId: {
      id = R.id.activationDescriptionTxt;
      TextView activationDescriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (activationDescriptionTxt == null) {
        break missingId;
      }

      id = R.id.activationTxt;
      TextView activationTxt = ViewBindings.findChildViewById(rootView, id);
      if (activationTxt == null) {
        break missingId;
      }

      id = R.id.scanQRBtn;
      TextView scanQRBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanQRBtn == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the view is not a RelativeLayout.
      return new ActivationInitFragmentBinding((RelativeLayout) rootView,
          activationDescriptionTxt, activationTxt, scanQRBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
