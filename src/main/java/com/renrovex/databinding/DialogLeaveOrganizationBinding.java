/*
 * Binds the dialog_leave_organization layout, whose only required child is a title text view
 * inside a ConstraintLayout root. The inflate overloads inflate the layout and pass its root to
 * bind. bind looks up the title by id and either wraps both views or throws with the missing id's
 * resource name.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class DialogLeaveOrganizationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textLeaveOrganizationTitle;

  private DialogLeaveOrganizationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textLeaveOrganizationTitle) {
    this.rootView = rootView;
    this.textLeaveOrganizationTitle = textLeaveOrganizationTitle;
  }

  @NonNull
  public View getRoot() {
    // getRoot and getRootLayout return the same object; the second keeps the ConstraintLayout type
    // for callers that need it.
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static DialogLeaveOrganizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLeaveOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so root is always the layout's own root view; with
    // attachToParent true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.dialog_leave_organization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLeaveOrganizationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textLeaveOrganizationTitle;
      AppCompatTextView textLeaveOrganizationTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textLeaveOrganizationTitle == null) {
        break missingId;
      }

      return new DialogLeaveOrganizationBinding((ConstraintLayout) rootView,
          textLeaveOrganizationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
