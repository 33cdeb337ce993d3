/*
 * Binds the activation_complete_fragment layout, a RelativeLayout root with four TextViews, one of
 * which is okBtn. Both inflate overloads go through bind, which resolves each view by ID and
 * throws NullPointerException naming the first missing one, so a constructed instance has every
 * field set.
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

public final class ActivationCompleteFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activationCompleteHeaderTxt;

  @NonNull
  public final TextView okBtn;

  @NonNull
  public final TextView proudOwnerTxt;

  @NonNull
  public final TextView robotNameTxt;

  /**
   * Only bind calls this, after each argument has been checked for null.
   */
  private ActivationCompleteFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activationCompleteHeaderTxt, @NonNull TextView okBtn,
      @NonNull TextView proudOwnerTxt, @NonNull TextView robotNameTxt) {
    this.rootView = rootView;
    this.activationCompleteHeaderTxt = activationCompleteHeaderTxt;
    this.okBtn = okBtn;
    this.proudOwnerTxt = proudOwnerTxt;
    this.robotNameTxt = robotNameTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivationCompleteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and nothing is attached; the caller places
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivationCompleteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root, which bind needs; attaching is
    // done separately below and requires a non-null parent.
    View root = inflater.inflate(R.layout.activation_complete_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivationCompleteFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Lookups run in the order activationCompleteHeaderTxt, okBtn, proudOwnerTxt, robotNameTxt; a
    // break leaves id at the first that failed, and the code after the block turns it into the
    // exception message.
    missingId: {
      id = R.id.activationCompleteHeaderTxt;
      TextView activationCompleteHeaderTxt = ViewBindings.findChildViewById(rootView, id);
      if (activationCompleteHeaderTxt == null) {
        break missingId;
      }

      id = R.id.okBtn;
      TextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.proudOwnerTxt;
      TextView proudOwnerTxt = ViewBindings.findChildViewById(rootView, id);
      if (proudOwnerTxt == null) {
        break missingId;
      }

      id = R.id.robotNameTxt;
      TextView robotNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (robotNameTxt == null) {
        break missingId;
      }

      // Throws ClassCastException if the supplied view is not a RelativeLayout.
      return new ActivationCompleteFragmentBinding((RelativeLayout) rootView,
          activationCompleteHeaderTxt, okBtn, proudOwnerTxt, robotNameTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
