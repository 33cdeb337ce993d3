/*
 * Wraps the binding_success_fragment layout, a RelativeLayout holding three required text views.
 * inflate builds the tree from the resource and delegates to bind. bind finds the three children
 * in order and constructs the binding only when all are present.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class BindingSuccessFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activationCompleteHeaderTxt;

  /**
   * Typed as TextView, so the layout may use a TextView or any subclass of it at this id.
   */
  @NonNull
  public final TextView okBtn;

  @NonNull
  public final TextView proudOwnerTxt;

  private BindingSuccessFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activationCompleteHeaderTxt, @NonNull TextView okBtn,
      @NonNull TextView proudOwnerTxt) {
    this.rootView = rootView;
    this.activationCompleteHeaderTxt = activationCompleteHeaderTxt;
    this.okBtn = okBtn;
    this.proudOwnerTxt = proudOwnerTxt;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BindingSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done after inflation with addView, so bind sees the inflated screen rather than
   * the parent; a null parent with attachToParent true throws.
   */
  @NonNull
  public static BindingSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.binding_success_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindingSuccessFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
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

      // The cast comes after the three lookups, so a wrong root type is reported only when all the
      // children exist.
      return new BindingSuccessFragmentBinding((RelativeLayout) rootView,
          activationCompleteHeaderTxt, okBtn, proudOwnerTxt);
    }
    // For a layout lacking proudOwnerTxt, the first two lookups pass and id ends as
    // R.id.proudOwnerTxt, so the exception message names :id/proudOwnerTxt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
