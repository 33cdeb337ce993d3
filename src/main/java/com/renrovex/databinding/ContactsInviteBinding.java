/*
 * Binds the contacts_invite layout, a ConstraintLayout with an avatar image, a bottom divider and
 * a share text. Each inflate overload creates the tree detached, attaches it only on request, then
 * calls bind. bind resolves the three children by ID in order and raises an error naming the first
 * one it cannot find.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class ContactsInviteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarImg;

  /**
   * Typed as plain View, so the layout may use any view class for the divider.
   */
  @NonNull
  public final View contactBottomDivider;

  @NonNull
  public final TextView shareAppText;

  private ContactsInviteBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarImg,
      @NonNull View contactBottomDivider, @NonNull TextView shareAppText) {
    this.rootView = rootView;
    this.avatarImg = avatarImg;
    this.contactBottomDivider = contactBottomDivider;
    this.shareAppText = shareAppText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contacts_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsInviteBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each step stores its ID in id before searching, so the error after the block reports the
    // lookup that returned null.
    missingId: {
      id = R.id.avatar_img;
      ImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.contactBottomDivider;
      View contactBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (contactBottomDivider == null) {
        break missingId;
      }

      id = R.id.share_app_text;
      TextView shareAppText = ViewBindings.findChildViewById(rootView, id);
      if (shareAppText == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view. The cast assumes the layout's top
      // element is a ConstraintLayout.
      return new ContactsInviteBinding((ConstraintLayout) rootView, avatarImg, contactBottomDivider,
          shareAppText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
