/*
 * Binds the main activity layout: the FrameLayout root, a bottom navigation bar and divider, a
 * content container, a notification prompt area with its buttons and banners, and a nested binding
 * for an included banner layout. inflate creates the tree and hands it to bind. bind resolves the
 * fields in field order and either constructs the binding or throws a NullPointerException naming
 * the first id it could not find. drawerLayout is not looked up; it is the root itself.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renrovex.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView allowNotificationTxt;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final ImageButton closeNotificationBtn;

  /**
   * Holds a binding for the included banner layout rather than a plain view, so callers reach the
   * banner's children through this object.
   */
  @NonNull
  public final ConnectingBannerBinding connectivityBanner;

  @NonNull
  public final FrameLayout containerLay;

  @NonNull
  public final LinearLayout disableNotificationLay;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final FrameLayout drawerLayout;

  @NonNull
  public final ImageView neverShowNotificationImg;

  @NonNull
  public final TextView noNotificationBanner;

  @NonNull
  public final RelativeLayout notificationLay;

  private MainActivityBinding(@NonNull FrameLayout rootView,
      @NonNull TextView allowNotificationTxt, @NonNull View bottomDivider,
      @NonNull BottomNavigationView bottomNavigationView,
      @NonNull ImageButton closeNotificationBtn, @NonNull ConnectingBannerBinding connectivityBanner,
      @NonNull FrameLayout containerLay, @NonNull LinearLayout disableNotificationLay,
      @NonNull FrameLayout drawerLayout, @NonNull ImageView neverShowNotificationImg,
      @NonNull TextView noNotificationBanner, @NonNull RelativeLayout notificationLay) {
    this.rootView = rootView;
    this.allowNotificationTxt = allowNotificationTxt;
    this.bottomDivider = bottomDivider;
    this.bottomNavigationView = bottomNavigationView;
    this.closeNotificationBtn = closeNotificationBtn;
    this.connectivityBanner = connectivityBanner;
    this.containerLay = containerLay;
    this.disableNotificationLay = disableNotificationLay;
    this.drawerLayout = drawerLayout;
    this.neverShowNotificationImg = neverShowNotificationImg;
    this.noNotificationBanner = noNotificationBanner;
    this.notificationLay = notificationLay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so the parent only contributes layout params; attachment, if requested, is
    // the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.main_activity, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // Each step stores its id before searching, so leaving the block keeps in id the first id not
    // found. For example, if both bottomDivider and containerLay are missing, id stops at
    // R.id.bottomDivider and only that one is reported.
    missingId: {
      id = R.id.allowNotificationTxt;
      TextView allowNotificationTxt = ViewBindings.findChildViewById(rootView, id);
      if (allowNotificationTxt == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.closeNotificationBtn;
      ImageButton closeNotificationBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeNotificationBtn == null) {
        break missingId;
      }

      id = R.id.connectivityBanner;
      View connectivityBanner = ViewBindings.findChildViewById(rootView, id);
      if (connectivityBanner == null) {
        break missingId;
      }
      // The banner view found above becomes the root of a nested binding. This call runs before
      // the remaining lookups, so it happens even if a later id in this method turns out to be
      // missing.
      ConnectingBannerBinding binding_connectivityBanner = ConnectingBannerBinding.bind(connectivityBanner);

      id = R.id.containerLay;
      FrameLayout containerLay = ViewBindings.findChildViewById(rootView, id);
      if (containerLay == null) {
        break missingId;
      }

      id = R.id.disableNotificationLay;
      LinearLayout disableNotificationLay = ViewBindings.findChildViewById(rootView, id);
      if (disableNotificationLay == null) {
        break missingId;
      }

      // findChildViewById does not test the root itself, so the root's id is taken by casting.
      // This cast and the one in the constructor call both require the layout root to be a
      // FrameLayout.
      FrameLayout drawerLayout = (FrameLayout) rootView;

      id = R.id.neverShowNotificationImg;
      ImageView neverShowNotificationImg = ViewBindings.findChildViewById(rootView, id);
      if (neverShowNotificationImg == null) {
        break missingId;
      }

      id = R.id.noNotificationBanner;
      TextView noNotificationBanner = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationBanner == null) {
        break missingId;
      }

      id = R.id.notificationLay;
      RelativeLayout notificationLay = ViewBindings.findChildViewById(rootView, id);
      if (notificationLay == null) {
        break missingId;
      }

      return new MainActivityBinding((FrameLayout) rootView, allowNotificationTxt, bottomDivider,
          bottomNavigationView, closeNotificationBtn, binding_connectivityBanner, containerLay,
          disableNotificationLay, drawerLayout, neverShowNotificationImg, noNotificationBanner,
          notificationLay);
    }
    // getResourceName gives the full "package:id/name" form, so the message identifies the exact
    // layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
