/*
 * Binds item_contact_header_avatar, a ConstraintLayout root with an AppCompatImageView, two
 * AppCompatTextViews and a Barrier. bind looks up the four children in the order avatarImg,
 * avatarTxt, barrier, nameTxt, and throws for the first one it cannot find. inflate builds the
 * tree from the layout and passes it to bind.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class ItemContactHeaderAvatarBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatarImg;

  @NonNull
  public final AppCompatTextView avatarTxt;

  /**
   * A layout helper that draws nothing, yet bind fails if the layout lacks it.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatTextView nameTxt;

  private ItemContactHeaderAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatarImg, @NonNull AppCompatTextView avatarTxt,
      @NonNull Barrier barrier, @NonNull AppCompatTextView nameTxt) {
    this.rootView = rootView;
    this.avatarImg = avatarImg;
    this.avatarTxt = avatarTxt;
    this.barrier = barrier;
    this.nameTxt = nameTxt;
  }

  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public ConstraintLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static ItemContactHeaderAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactHeaderAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters. Attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_contact_header_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactHeaderAvatarBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with id set to the missing view's id.
    int id;
    missingId: {
      // If, say, both barrier and nameTxt are absent, id is R.id.barrier when the block exits, so
      // barrier is the one reported.
      id = R.id.avatarImg;
      AppCompatImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.avatarTxt;
      AppCompatTextView avatarTxt = ViewBindings.findChildViewById(rootView, id);
      if (avatarTxt == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.nameTxt;
      AppCompatTextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      // The ConstraintLayout cast is reached only after all four lookups succeed, so a missing
      // child is reported ahead of a wrong root type.
      return new ItemContactHeaderAvatarBinding((ConstraintLayout) rootView, avatarImg, avatarTxt,
          barrier, nameTxt);
    }
    // getResourceName turns the failing id into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
