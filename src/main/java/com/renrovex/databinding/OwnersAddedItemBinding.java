/*
 * Binds the owners_added_item layout, whose LinearLayout root holds an avatar image, an avatar
 * text and a name label. inflate builds the item and calls bind, which finds the three children in
 * order and throws, naming the first one missing, instead of returning a partial binding.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class OwnersAddedItemBinding implements ViewBinding {
  /**
   * Cast to LinearLayout in bind and returned with that type by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImg;

  @NonNull
  public final TextView avatarTxt;

  @NonNull
  public final TextView nameTxt;

  /**
   * Private; bind calls it only after all three lookups have succeeded.
   */
  private OwnersAddedItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarImg,
      @NonNull TextView avatarTxt, @NonNull TextView nameTxt) {
    this.rootView = rootView;
    this.avatarImg = avatarImg;
    this.avatarTxt = avatarTxt;
    this.nameTxt = nameTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OwnersAddedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OwnersAddedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so addView does any attaching, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.owners_added_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OwnersAddedItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // With avatarTxt absent, the first lookup passes, the second breaks, and the message names
    // avatarTxt.
    missingId: {
      id = R.id.avatarImg;
      ImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.avatarTxt;
      TextView avatarTxt = ViewBindings.findChildViewById(rootView, id);
      if (avatarTxt == null) {
        break missingId;
      }

      id = R.id.nameTxt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new OwnersAddedItemBinding((LinearLayout) rootView, avatarImg, avatarTxt, nameTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
