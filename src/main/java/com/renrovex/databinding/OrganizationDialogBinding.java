/*
 * Binds the organization_dialog layout to typed view references. Both inflate overloads build the
 * view tree and pass its root to bind, which also accepts an already inflated root. bind finds the
 * four required children and hands them, with the root, to the private constructor. Every instance
 * therefore holds non-null views, and a layout that lacks a child fails when the binding is
 * created rather than when the child is first used.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class OrganizationDialogBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that type; getRoot returns it with
   * the narrower type instead of plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconOrgRegion;

  @NonNull
  public final CircleImageView iconOrganization;

  @NonNull
  public final AppCompatTextView iconOrganizationInitials;

  @NonNull
  public final RecyclerView recyclerViewOrganizationPopup;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every lookup
   * has returned non-null.
   */
  private OrganizationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconOrgRegion, @NonNull CircleImageView iconOrganization,
      @NonNull AppCompatTextView iconOrganizationInitials,
      @NonNull RecyclerView recyclerViewOrganizationPopup) {
    this.rootView = rootView;
    this.iconOrgRegion = iconOrgRegion;
    this.iconOrganization = iconOrganization;
    this.iconOrganizationInitials = iconOrganizationInitials;
    this.recyclerViewOrganizationPopup = recyclerViewOrganizationPopup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrganizationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to resolve the root's layout attributes
    // against, and nothing gets attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrganizationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and addView
    // below does any attaching; passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.organization_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrganizationDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A break skips the return and falls through to the throw, with id still holding the lookup
    // that failed. For example, if iconOrgRegion is found but iconOrganization is not, the message
    // names iconOrganization.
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

      id = R.id.recyclerViewOrganizationPopup;
      RecyclerView recyclerViewOrganizationPopup = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOrganizationPopup == null) {
        break missingId;
      }

      // Assumes the inflated root is a ConstraintLayout; a root of any other type throws
      // ClassCastException here.
      return new OrganizationDialogBinding((ConstraintLayout) rootView, iconOrgRegion,
          iconOrganization, iconOrganizationInitials, recyclerViewOrganizationPopup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
