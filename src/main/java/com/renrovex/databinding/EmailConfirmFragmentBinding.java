/*
 * Binds the views of the email_confirm_fragment layout to typed final fields, so callers reach
 * them without repeated id lookups. Both inflate overloads end in bind, and bind can also be
 * called on a root inflated elsewhere. bind looks up the five required TextViews in a fixed order
 * and stops at the first one absent, naming its resource in a NullPointerException. Otherwise it
 * casts the root to RelativeLayout and hands everything to the private constructor.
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

public final class EmailConfirmFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView confirmEmailInfoTxt;

  @NonNull
  public final TextView confirmEmailTxt;

  @NonNull
  public final TextView editEmailTxt;

  @NonNull
  public final TextView emailTxt;

  @NonNull
  public final TextView okBtn;

  private EmailConfirmFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView confirmEmailInfoTxt, @NonNull TextView confirmEmailTxt,
      @NonNull TextView editEmailTxt, @NonNull TextView emailTxt, @NonNull TextView okBtn) {
    this.rootView = rootView;
    this.confirmEmailInfoTxt = confirmEmailInfoTxt;
    this.confirmEmailTxt = confirmEmailTxt;
    this.editEmailTxt = editEmailTxt;
    this.emailTxt = emailTxt;
    this.okBtn = okBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailConfirmFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailConfirmFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root rather than the parent, while a
    // non-null parent still supplies matching layout params.
    View root = inflater.inflate(R.layout.email_confirm_fragment, parent, false);
    if (attachToParent) {
      // Attaching requires a non-null parent, whatever the annotation allows.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailConfirmFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // Any failed lookup breaks to the error path below with id still holding the missing id, so
    // only a full set of views returns from inside the block.
    missingId: {
      id = R.id.confirmEmailInfoTxt;
      TextView confirmEmailInfoTxt = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailInfoTxt == null) {
        break missingId;
      }

      id = R.id.confirmEmailTxt;
      TextView confirmEmailTxt = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailTxt == null) {
        break missingId;
      }

      id = R.id.editEmailTxt;
      TextView editEmailTxt = ViewBindings.findChildViewById(rootView, id);
      if (editEmailTxt == null) {
        break missingId;
      }

      id = R.id.emailTxt;
      TextView emailTxt = ViewBindings.findChildViewById(rootView, id);
      if (emailTxt == null) {
        break missingId;
      }

      id = R.id.okBtn;
      TextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new EmailConfirmFragmentBinding((RelativeLayout) rootView, confirmEmailInfoTxt,
          confirmEmailTxt, editEmailTxt, emailTxt, okBtn);
    }
    // getResourceName turns the int id into its package:type/name form, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
