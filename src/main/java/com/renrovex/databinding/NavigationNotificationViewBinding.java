/*
 * Binds the navigation_notification_view layout, whose LinearLayout root holds two icon images, a
 * FrameLayout for icons, a text view and a progress bar. The inflate overloads inflate the layout
 * and pass its root to bind, which finds the five children by ID and stops at the first one
 * missing, throwing a NullPointerException that names it. The root also fills
 * teleNotificationLayout, so that field and getRoot refer to the same object.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class NavigationNotificationViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconBackImg;

  @NonNull
  public final ImageView iconFrontImg;

  @NonNull
  public final FrameLayout iconImgLay;

  @NonNull
  public final TextView notificationTxt;

  @NonNull
  public final ProgressBar progress;

  /**
   * Not looked up by ID in bind; it holds the same LinearLayout that getRoot returns, so changes
   * made through either reference show on the other.
   */
  @NonNull
  public final LinearLayout teleNotificationLayout;

  private NavigationNotificationViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconBackImg, @NonNull ImageView iconFrontImg,
      @NonNull FrameLayout iconImgLay, @NonNull TextView notificationTxt,
      @NonNull ProgressBar progress, @NonNull LinearLayout teleNotificationLayout) {
    this.rootView = rootView;
    this.iconBackImg = iconBackImg;
    this.iconFrontImg = iconFrontImg;
    this.iconImgLay = iconImgLay;
    this.notificationTxt = notificationTxt;
    this.progress = progress;
    this.teleNotificationLayout = teleNotificationLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationNotificationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false and adds the root afterwards when asked, so bind receives the
   * inflated LinearLayout rather than parent. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static NavigationNotificationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigation_notification_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in field order. Because id is set before each lookup, the error after the
   * block names the first child that was missing.
   */
  @NonNull
  public static NavigationNotificationViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iconBackImg;
      ImageView iconBackImg = ViewBindings.findChildViewById(rootView, id);
      if (iconBackImg == null) {
        break missingId;
      }

      id = R.id.iconFrontImg;
      ImageView iconFrontImg = ViewBindings.findChildViewById(rootView, id);
      if (iconFrontImg == null) {
        break missingId;
      }

      id = R.id.iconImgLay;
      FrameLayout iconImgLay = ViewBindings.findChildViewById(rootView, id);
      if (iconImgLay == null) {
        break missingId;
      }

      id = R.id.notificationTxt;
      TextView notificationTxt = ViewBindings.findChildViewById(rootView, id);
      if (notificationTxt == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root layout itself is the notification layout
      LinearLayout teleNotificationLayout = (LinearLayout) rootView;

      // Both root casts run only after all five children are found; a root that is not a
      // LinearLayout throws ClassCastException here.
      return new NavigationNotificationViewBinding((LinearLayout) rootView, iconBackImg,
          iconFrontImg, iconImgLay, notificationTxt, progress, teleNotificationLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
