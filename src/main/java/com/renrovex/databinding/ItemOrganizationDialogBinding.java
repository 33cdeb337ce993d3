/*
 * Binds the item_organization_dialog layout: its root ConstraintLayout plus four children found by
 * id, one of them a CircleImageView from the de.hdodenhof library. inflate builds the view and
 * passes it to bind. bind fails with the resource name of the first absent child rather than
 * returning a partial binding.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemOrganizationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconOrgRegion;

  @NonNull
  public final CircleImageView iconOrganization;

  @NonNull
  public final AppCompatTextView iconOrganizationInitials;

  @NonNull
  public final AppCompatTextView textOrganizationTitle;

  private ItemOrganizationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconOrgRegion, @NonNull CircleImageView iconOrganization,
      @NonNull AppCompatTextView iconOrganizationInitials,
      @NonNull AppCompatTextView textOrganizationTitle) {
    this.rootView = rootView;
    this.iconOrgRegion = iconOrgRegion;
    this.iconOrganization = iconOrganization;
    this.iconOrganizationInitials = iconOrganizationInitials;
    this.textOrganizationTitle = textOrganizationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrganizationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrganizationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root itself. parent, if given, only shapes the
    // root's layout params until the addView below.
    View root = inflater.inflate(R.layout.item_organization_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrganizationDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is iconOrgRegion, iconOrganization, iconOrganizationInitials, then
    // textOrganizationTitle. The first null breaks out with id still set to that view's id.
    missingId: {
      id = R.id.iconOrgRegion;
      AppCompatImageView iconOrgRegion = ViewBindings.findChildViewById(rootView, id);
      if (iconOrgRegion == null) {
        break missingId;
      }

      id = R.id.iconOrganization;
      // The lookup is typed to CircleImageView, so a different view class under this id fails with
      // ClassCastException rather than the missing-view error.
      CircleImageView iconOrganization = ViewBindings.findChildViewById(rootView, id);
      if (iconOrganization == null) {
        break missingId;
      }

      id = R.id.iconOrganizationInitials;
      AppCompatTextView iconOrganizationInitials = ViewBindings.findChildViewById(rootView, id);
      if (iconOrganizationInitials == null) {
        break missingId;
      }

      id = R.id.textOrganizationTitle;
      AppCompatTextView textOrganizationTitle = ViewBindings.findChildViewById(rootView, id);
      if (textOrganizationTitle == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new ItemOrganizationDialogBinding((ConstraintLayout) rootView, iconOrgRegion,
          iconOrganization, iconOrganizationInitials, textOrganizationTitle);
    }
    // Example: if only textOrganizationTitle is absent, three lookups succeed and id holds
    // R.id.textOrganizationTitle, so the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
