/*
 * Binds the item_organization_more_settings layout. It carries the same four view ids and types as
 * ItemOrganizationDialogBinding plus an AppCompatImageView under leaveButton. Both inflate
 * overloads end in bind, which resolves all five children by id and throws with the resource name
 * of the first missing one. The constructor only stores what bind found.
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

public final class ItemOrganizationMoreSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconOrgRegion;

  @NonNull
  public final CircleImageView iconOrganization;

  @NonNull
  public final AppCompatTextView iconOrganizationInitials;

  @NonNull
  public final AppCompatImageView leaveButton;

  @NonNull
  public final AppCompatTextView textOrganizationTitle;

  private ItemOrganizationMoreSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconOrgRegion, @NonNull CircleImageView iconOrganization,
      @NonNull AppCompatTextView iconOrganizationInitials,
      @NonNull AppCompatImageView leaveButton, @NonNull AppCompatTextView textOrganizationTitle) {
    this.rootView = rootView;
    this.iconOrgRegion = iconOrgRegion;
    this.iconOrganization = iconOrganization;
    this.iconOrganizationInitials = iconOrganizationInitials;
    this.leaveButton = leaveButton;
    this.textOrganizationTitle = textOrganizationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrganizationMoreSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, which leaves the caller to add the root
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrganizationMoreSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, which bind needs.
    // Attaching is done explicitly below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_organization_more_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrganizationMoreSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups run in order, and id is overwritten before each one, so a break leaves it
    // naming the view that came back null.
    missingId: {
      id = R.id.iconOrgRegion;
      AppCompatImageView iconOrgRegion = ViewBindings.findChildViewById(rootView, id);
      if (iconOrgRegion == null) {
        break missingId;
      }

      id = R.id.iconOrganization;
      CircleImageView iconOrganization = ViewBindings.findChildViewById(rootView, id);
      if (iconOrganization == null) {
        break missingId;
      }

      id = R.id.iconOrganizationInitials;
      AppCompatTextView iconOrganizationInitials = ViewBindings.findChildViewById(rootView, id);
      if (iconOrganizationInitials == null) {
        break missingId;
      }

      id = R.id.leaveButton;
      // Checked fourth, so a layout missing both leaveButton and textOrganizationTitle reports
      // leaveButton.
      AppCompatImageView leaveButton = ViewBindings.findChildViewById(rootView, id);
      if (leaveButton == null) {
        break missingId;
      }

      id = R.id.textOrganizationTitle;
      AppCompatTextView textOrganizationTitle = ViewBindings.findChildViewById(rootView, id);
      if (textOrganizationTitle == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemOrganizationMoreSettingsBinding((ConstraintLayout) rootView, iconOrgRegion,
          iconOrganization, iconOrganizationInitials, leaveButton, textOrganizationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled by a NullPointerException carrying its resource name, never by a
    // null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
