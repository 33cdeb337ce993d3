/*
 * Binds the robot_settings_fragment layout to typed fields, with a LinearLayout as root. inflate
 * creates the view tree and passes its root to bind. bind looks up every child by ID, stops at the
 * first one that is missing, and otherwise builds an instance whose fields are all non-null.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class RobotSettingsFragmentBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the view it receives to that type; getRoot returns
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout customLay;

  @NonNull
  public final ImageView editBtn;

  @NonNull
  public final ImageView infoBtn;

  @NonNull
  public final RelativeLayout nameLay;

  @NonNull
  public final LinearLayout resetLay;

  @NonNull
  public final TextView setCustomInfo;

  @NonNull
  public final TextView setCustomLabel;

  @NonNull
  public final TextView temiName;

  @NonNull
  public final TextView temiNickname;

  /**
   * Only bind calls this, after all nine lookups have succeeded.
   */
  private RobotSettingsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout customLay, @NonNull ImageView editBtn, @NonNull ImageView infoBtn,
      @NonNull RelativeLayout nameLay, @NonNull LinearLayout resetLay,
      @NonNull TextView setCustomInfo, @NonNull TextView setCustomLabel,
      @NonNull TextView temiName, @NonNull TextView temiNickname) {
    this.rootView = rootView;
    this.customLay = customLay;
    this.editBtn = editBtn;
    this.infoBtn = infoBtn;
    this.nameLay = nameLay;
    this.resetLay = resetLay;
    this.setCustomInfo = setCustomInfo;
    this.setCustomLabel = setCustomLabel;
    this.temiName = temiName;
    this.temiNickname = temiNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RobotSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RobotSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root instead of the parent, which
    // bind needs in order to search the right subtree.
    View root = inflater.inflate(R.layout.robot_settings_fragment, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RobotSettingsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it naming the view that was not found.
    // The order of these steps decides which ID is reported when several are missing.
    missingId: {
      id = R.id.customLay;
      RelativeLayout customLay = ViewBindings.findChildViewById(rootView, id);
      if (customLay == null) {
        break missingId;
      }

      // Some resource IDs use underscores while the field names use camel case: edit_btn fills
      // editBtn, and the same holds for info_btn, temi_name and temi_nickname.
      id = R.id.edit_btn;
      ImageView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.info_btn;
      ImageView infoBtn = ViewBindings.findChildViewById(rootView, id);
      if (infoBtn == null) {
        break missingId;
      }

      id = R.id.nameLay;
      RelativeLayout nameLay = ViewBindings.findChildViewById(rootView, id);
      if (nameLay == null) {
        break missingId;
      }

      id = R.id.resetLay;
      LinearLayout resetLay = ViewBindings.findChildViewById(rootView, id);
      if (resetLay == null) {
        break missingId;
      }

      id = R.id.setCustomInfo;
      TextView setCustomInfo = ViewBindings.findChildViewById(rootView, id);
      if (setCustomInfo == null) {
        break missingId;
      }

      id = R.id.setCustomLabel;
      TextView setCustomLabel = ViewBindings.findChildViewById(rootView, id);
      if (setCustomLabel == null) {
        break missingId;
      }

      id = R.id.temi_name;
      TextView temiName = ViewBindings.findChildViewById(rootView, id);
      if (temiName == null) {
        break missingId;
      }

      id = R.id.temi_nickname;
      TextView temiNickname = ViewBindings.findChildViewById(rootView, id);
      if (temiNickname == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new RobotSettingsFragmentBinding((LinearLayout) rootView, customLay, editBtn, infoBtn,
          nameLay, resetLay, setCustomInfo, setCustomLabel, temiName, temiNickname);
    }
    // Converts the missing numeric ID to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
