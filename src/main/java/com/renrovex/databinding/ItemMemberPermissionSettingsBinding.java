/*
 * Holds typed references to the root ConstraintLayout of the item_member_permission_settings
 * layout and to sixteen child views found by id: four switches, four icons, several text views, a
 * divider and a guideline. Callers get an instance from either inflate overload, which inflates
 * the layout and hands the result to bind, or by calling bind on a view they already inflated.
 * bind resolves every child before the constructor runs, so a returned binding holds no null
 * reference.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class ItemMemberPermissionSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatarImg;

  @NonNull
  public final AppCompatTextView avatarTxt;

  @NonNull
  public final View contactBottomDivider;

  @NonNull
  public final Guideline guidelineH;

  @NonNull
  public final AppCompatImageView icManager;

  @NonNull
  public final AppCompatImageView icMap;

  @NonNull
  public final AppCompatImageView icSettings;

  @NonNull
  public final AppCompatImageView icVideo;

  @NonNull
  public final TextView infoTxt;

  @NonNull
  public final AppCompatTextView nameTxt;

  @NonNull
  public final Switch switchManager;

  @NonNull
  public final Switch switchMap;

  @NonNull
  public final Switch switchSettings;

  @NonNull
  public final Switch switchVideo;

  @NonNull
  public final AppCompatTextView textGuestNote;

  @NonNull
  public final AppCompatTextView textManager;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private ItemMemberPermissionSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatarImg, @NonNull AppCompatTextView avatarTxt,
      @NonNull View contactBottomDivider, @NonNull Guideline guidelineH,
      @NonNull AppCompatImageView icManager, @NonNull AppCompatImageView icMap,
      @NonNull AppCompatImageView icSettings, @NonNull AppCompatImageView icVideo,
      @NonNull TextView infoTxt, @NonNull AppCompatTextView nameTxt,
      @NonNull Switch switchManager, @NonNull Switch switchMap, @NonNull Switch switchSettings,
      @NonNull Switch switchVideo, @NonNull AppCompatTextView textGuestNote,
      @NonNull AppCompatTextView textManager) {
    this.rootView = rootView;
    this.avatarImg = avatarImg;
    this.avatarTxt = avatarTxt;
    this.contactBottomDivider = contactBottomDivider;
    this.guidelineH = guidelineH;
    this.icManager = icManager;
    this.icMap = icMap;
    this.icSettings = icSettings;
    this.icVideo = icVideo;
    this.infoTxt = infoTxt;
    this.nameTxt = nameTxt;
    this.switchManager = switchManager;
    this.switchMap = switchMap;
    this.switchSettings = switchSettings;
    this.switchVideo = switchVideo;
    this.textGuestNote = textGuestNote;
    this.textManager = textManager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberPermissionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberPermissionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. A non-null parent is still used to build matching layout params.
    View root = inflater.inflate(R.layout.item_member_permission_settings, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    // The view is added before bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberPermissionSettingsBinding bind(@NonNull View rootView) {
    // Holds the id most recently looked up, so that when a lookup fails, the code after the
    // labeled block knows which view was missing.
    int id;
    // Each lookup breaks out of this block on the first null, so reaching the return means all
    // sixteen views were found. Lookups run in field order: if avatarImg and nameTxt were both
    // absent, the error names avatarImg.
    missingId: {
      id = R.id.avatarImg;
      // findChildViewById searches the views beneath rootView and returns null when nothing
      // matches. Its generic result is assigned to the declared type, so a view of another class
      // under this id fails with ClassCastException instead.
      AppCompatImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.avatarTxt;
      AppCompatTextView avatarTxt = ViewBindings.findChildViewById(rootView, id);
      if (avatarTxt == null) {
        break missingId;
      }

      id = R.id.contactBottomDivider;
      View contactBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (contactBottomDivider == null) {
        break missingId;
      }

      id = R.id.guidelineH;
      Guideline guidelineH = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH == null) {
        break missingId;
      }

      id = R.id.icManager;
      AppCompatImageView icManager = ViewBindings.findChildViewById(rootView, id);
      if (icManager == null) {
        break missingId;
      }

      id = R.id.icMap;
      AppCompatImageView icMap = ViewBindings.findChildViewById(rootView, id);
      if (icMap == null) {
        break missingId;
      }

      id = R.id.icSettings;
      AppCompatImageView icSettings = ViewBindings.findChildViewById(rootView, id);
      if (icSettings == null) {
        break missingId;
      }

      id = R.id.icVideo;
      AppCompatImageView icVideo = ViewBindings.findChildViewById(rootView, id);
      if (icVideo == null) {
        break missingId;
      }

      id = R.id.infoTxt;
      TextView infoTxt = ViewBindings.findChildViewById(rootView, id);
      if (infoTxt == null) {
        break missingId;
      }

      id = R.id.nameTxt;
      AppCompatTextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.switchManager;
      Switch switchManager = ViewBindings.findChildViewById(rootView, id);
      if (switchManager == null) {
        break missingId;
      }

      id = R.id.switchMap;
      Switch switchMap = ViewBindings.findChildViewById(rootView, id);
      if (switchMap == null) {
        break missingId;
      }

      id = R.id.switchSettings;
      Switch switchSettings = ViewBindings.findChildViewById(rootView, id);
      if (switchSettings == null) {
        break missingId;
      }

      id = R.id.switchVideo;
      Switch switchVideo = ViewBindings.findChildViewById(rootView, id);
      if (switchVideo == null) {
        break missingId;
      }

      id = R.id.textGuestNote;
      AppCompatTextView textGuestNote = ViewBindings.findChildViewById(rootView, id);
      if (textGuestNote == null) {
        break missingId;
      }

      id = R.id.textManager;
      AppCompatTextView textManager = ViewBindings.findChildViewById(rootView, id);
      if (textManager == null) {
        break missingId;
      }

      // The root cast requires the inflated view to be a ConstraintLayout. Any other root class
      // throws ClassCastException here.
      return new ItemMemberPermissionSettingsBinding((ConstraintLayout) rootView, avatarImg,
          avatarTxt, contactBottomDivider, guidelineH, icManager, icMap, icSettings, icVideo,
          infoTxt, nameTxt, switchManager, switchMap, switchSettings, switchVideo, textGuestNote,
          textManager);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
