/*
 * Binds the robo_icon_btn_view layout: a RelativeLayout root with icon and mask image views. bind
 * looks up the two images by ID and exposes the root twice, as getRoot and as roboIconBtnLayout,
 * so both references point to one object. inflate reaches bind after building the view.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class RoboIconBtnViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconImg;

  @NonNull
  public final ImageView maskImg;

  /**
   * Same object as rootView, so changes made through either affect the same view.
   */
  @NonNull
  public final RelativeLayout roboIconBtnLayout;

  private RoboIconBtnViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconImg,
      @NonNull ImageView maskImg, @NonNull RelativeLayout roboIconBtnLayout) {
    this.rootView = rootView;
    this.iconImg = iconImg;
    this.maskImg = maskImg;
    this.roboIconBtnLayout = roboIconBtnLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoboIconBtnViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoboIconBtnViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.robo_icon_btn_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoboIconBtnViewBinding bind(@NonNull View rootView) {
    int id;
    // iconImg is checked before maskImg. When one is missing, id holds its ID at the break and the
    // exception below names it.
    missingId: {
      id = R.id.iconImg;
      ImageView iconImg = ViewBindings.findChildViewById(rootView, id);
      if (iconImg == null) {
        break missingId;
      }

      id = R.id.maskImg;
      ImageView maskImg = ViewBindings.findChildViewById(rootView, id);
      if (maskImg == null) {
        break missingId;
      }

      // The root view itself is the button layout
      RelativeLayout roboIconBtnLayout = (RelativeLayout) rootView;

      // A root that is not a RelativeLayout already fails at the earlier cast with
      // ClassCastException, so this cast cannot fail.
      return new RoboIconBtnViewBinding((RelativeLayout) rootView, iconImg, maskImg,
          roboIconBtnLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
