/*
 * Gives typed access to the email_confirm_complete_fragment layout: a RelativeLayout root holding
 * six text views and the image verifiedImg. The one-argument inflate forwards to the
 * three-argument one, which inflates the layout and passes its root to bind. bind requires all
 * seven children and only then calls the private constructor, so a returned binding has no null
 * fields. bind also accepts an already inflated view tree.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class EmailConfirmCompleteFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView checkEmailTxt;

  @NonNull
  public final TextView confirmEmailInfoTxt;

  @NonNull
  public final TextView editEmailTxt;

  /**
   * A TextView, not a Button; it is a text view named as a button.
   */
  @NonNull
  public final TextView okBtn;

  @NonNull
  public final TextView robotNameTxt;

  @NonNull
  public final TextView supportTxt;

  @NonNull
  public final ImageView verifiedImg;

  /**
   * Private, so instances come only from bind after all seven children are found.
   */
  private EmailConfirmCompleteFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView checkEmailTxt, @NonNull TextView confirmEmailInfoTxt,
      @NonNull TextView editEmailTxt, @NonNull TextView okBtn, @NonNull TextView robotNameTxt,
      @NonNull TextView supportTxt, @NonNull ImageView verifiedImg) {
    this.rootView = rootView;
    this.checkEmailTxt = checkEmailTxt;
    this.confirmEmailInfoTxt = confirmEmailInfoTxt;
    this.editEmailTxt = editEmailTxt;
    this.okBtn = okBtn;
    this.robotNameTxt = robotNameTxt;
    this.supportTxt = supportTxt;
    this.verifiedImg = verifiedImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailConfirmCompleteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailConfirmCompleteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the layout params; the addView below needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.email_confirm_complete_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because bind runs after addView, a failed lookup throws with the root already attached.
    return bind(root);
  }

  @NonNull
  public static EmailConfirmCompleteFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Recording each ID before its search lets the code after this block name exactly the child
    // that was not found.
    missingId: {
      // Children are checked in field order; with checkEmailTxt and verifiedImg both missing,
      // checkEmailTxt is reported.
      id = R.id.checkEmailTxt;
      TextView checkEmailTxt = ViewBindings.findChildViewById(rootView, id);
      if (checkEmailTxt == null) {
        break missingId;
      }

      id = R.id.confirmEmailInfoTxt;
      TextView confirmEmailInfoTxt = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailInfoTxt == null) {
        break missingId;
      }

      id = R.id.editEmailTxt;
      TextView editEmailTxt = ViewBindings.findChildViewById(rootView, id);
      if (editEmailTxt == null) {
        break missingId;
      }

      id = R.id.okBtn;
      TextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.robotNameTxt;
      TextView robotNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (robotNameTxt == null) {
        break missingId;
      }

      id = R.id.supportTxt;
      TextView supportTxt = ViewBindings.findChildViewById(rootView, id);
      if (supportTxt == null) {
        break missingId;
      }

      id = R.id.verifiedImg;
      ImageView verifiedImg = ViewBindings.findChildViewById(rootView, id);
      if (verifiedImg == null) {
        break missingId;
      }

      // Reached only after seven non-null lookups; a root that is not a RelativeLayout throws
      // ClassCastException in this cast.
      return new EmailConfirmCompleteFragmentBinding((RelativeLayout) rootView, checkEmailTxt,
          confirmEmailInfoTxt, editEmailTxt, okBtn, robotNameTxt, supportTxt, verifiedImg);
    }
    // Resolves the failing ID to its package:id/entry name, or throws Resources.NotFoundException
    // if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned whenever a required child is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
