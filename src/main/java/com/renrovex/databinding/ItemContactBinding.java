/*
 * Binds the item_contact layout: a RelativeLayout root holding a Barrier, an ImageView, several
 * text views, a divider View, two ConstraintLayouts and five AppCompatImageViews. bind looks up
 * all fourteen children by id in a fixed order and builds the binding only when every one is
 * found. The first missing id stops the search and is named in the exception. inflate creates the
 * tree from the layout and then delegates to bind, so both routes apply the same checks.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class ItemContactBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper that positions views and draws nothing itself, but bind
   * still requires it to be present.
   */
  @NonNull
  public final Barrier avatarGuideline;

  @NonNull
  public final ImageView avatarImg;

  @NonNull
  public final TextView avatarTxt;

  /**
   * Typed only as View, so the layout may use any view class for this id without the assignment in
   * bind failing a cast.
   */
  @NonNull
  public final View contactBottomDivider;

  @NonNull
  public final ConstraintLayout contactLay;

  @NonNull
  public final AppCompatImageView iconPermission;

  @NonNull
  public final TextView infoTxt;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final AppCompatImageView permissionIconManager;

  @NonNull
  public final AppCompatImageView permissionIconMap;

  @NonNull
  public final AppCompatImageView permissionIconSettings;

  @NonNull
  public final AppCompatImageView permissionIconVideo;

  @NonNull
  public final ConstraintLayout permissionLayout;

  @NonNull
  public final AppCompatTextView textPermission;

  /**
   * Private, so instances come only from bind, which passes no null argument.
   */
  private ItemContactBinding(@NonNull RelativeLayout rootView,
      @NonNull Barrier avatarGuideline, @NonNull ImageView avatarImg, @NonNull TextView avatarTxt,
      @NonNull View contactBottomDivider, @NonNull ConstraintLayout contactLay,
      @NonNull AppCompatImageView iconPermission, @NonNull TextView infoTxt,
      @NonNull TextView nameTxt, @NonNull AppCompatImageView permissionIconManager,
      @NonNull AppCompatImageView permissionIconMap,
      @NonNull AppCompatImageView permissionIconSettings,
      @NonNull AppCompatImageView permissionIconVideo,
      @NonNull ConstraintLayout permissionLayout, @NonNull AppCompatTextView textPermission) {
    this.rootView = rootView;
    this.avatarGuideline = avatarGuideline;
    this.avatarImg = avatarImg;
    this.avatarTxt = avatarTxt;
    this.contactBottomDivider = contactBottomDivider;
    this.contactLay = contactLay;
    this.iconPermission = iconPermission;
    this.infoTxt = infoTxt;
    this.nameTxt = nameTxt;
    this.permissionIconManager = permissionIconManager;
    this.permissionIconMap = permissionIconMap;
    this.permissionIconSettings = permissionIconSettings;
    this.permissionIconVideo = permissionIconVideo;
    this.permissionLayout = permissionLayout;
    this.textPermission = textPermission;
  }

  @NonNull
  public View getRoot() {
    // Same object as getRoot_2, widened to View.
    return getRoot_2();
  }

  @NonNull
  public RelativeLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters. The explicit addView below attaches the view, and it
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with id set to the missing view's id.
    int id;
    missingId: {
      // Lookups run in field order, so only the first absent id in this sequence is reported. For
      // example, if both infoTxt and nameTxt are missing, id still holds R.id.infoTxt when the
      // block is left, and the message names infoTxt.
      id = R.id.avatarGuideline;
      Barrier avatarGuideline = ViewBindings.findChildViewById(rootView, id);
      if (avatarGuideline == null) {
        break missingId;
      }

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

      id = R.id.contactBottomDivider;
      View contactBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (contactBottomDivider == null) {
        break missingId;
      }

      id = R.id.contactLay;
      ConstraintLayout contactLay = ViewBindings.findChildViewById(rootView, id);
      if (contactLay == null) {
        break missingId;
      }

      id = R.id.iconPermission;
      AppCompatImageView iconPermission = ViewBindings.findChildViewById(rootView, id);
      if (iconPermission == null) {
        break missingId;
      }

      id = R.id.infoTxt;
      TextView infoTxt = ViewBindings.findChildViewById(rootView, id);
      if (infoTxt == null) {
        break missingId;
      }

      id = R.id.nameTxt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.permissionIconManager;
      AppCompatImageView permissionIconManager = ViewBindings.findChildViewById(rootView, id);
      if (permissionIconManager == null) {
        break missingId;
      }

      id = R.id.permissionIconMap;
      AppCompatImageView permissionIconMap = ViewBindings.findChildViewById(rootView, id);
      if (permissionIconMap == null) {
        break missingId;
      }

      id = R.id.permissionIconSettings;
      AppCompatImageView permissionIconSettings = ViewBindings.findChildViewById(rootView, id);
      if (permissionIconSettings == null) {
        break missingId;
      }

      id = R.id.permissionIconVideo;
      AppCompatImageView permissionIconVideo = ViewBindings.findChildViewById(rootView, id);
      if (permissionIconVideo == null) {
        break missingId;
      }

      id = R.id.permissionLayout;
      ConstraintLayout permissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionLayout == null) {
        break missingId;
      }

      id = R.id.textPermission;
      AppCompatTextView textPermission = ViewBindings.findChildViewById(rootView, id);
      if (textPermission == null) {
        break missingId;
      }

      // The root is cast only here, after all fourteen lookups succeed. A missing child is
      // therefore reported ahead of a root that is not a RelativeLayout.
      return new ItemContactBinding((RelativeLayout) rootView, avatarGuideline, avatarImg, avatarTxt,
          contactBottomDivider, contactLay, iconPermission, infoTxt, nameTxt, permissionIconManager,
          permissionIconMap, permissionIconSettings, permissionIconVideo, permissionLayout,
          textPermission);
    }
    // getResourceName gives the package:type/name form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
