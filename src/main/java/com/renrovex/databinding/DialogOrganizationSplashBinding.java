/*
 * Holds typed references to the views of the dialog_organization_splash layout. That layout has a
 * ConstraintLayout root, an inner dialogGroup container, four icon and item pairs, a barrier, an
 * image view, two text views and a done button. The inflate overloads inflate the layout and pass
 * its root to bind; bind can also be called on a root inflated elsewhere. background is not looked
 * up like the other fields: it is the root view itself, so background and rootView always refer to
 * the same object. Implementing ViewBinding lets code that handles bindings generically reach the
 * root through getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class DialogOrganizationSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed publicly under the layout's own name for the root.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final AppCompatTextView buttonDone;

  @NonNull
  public final ConstraintLayout dialogGroup;

  @NonNull
  public final AppCompatImageView icon1;

  @NonNull
  public final AppCompatImageView icon2;

  @NonNull
  public final AppCompatImageView icon3;

  @NonNull
  public final AppCompatImageView icon4;

  @NonNull
  public final Barrier iconBarrier;

  @NonNull
  public final AppCompatTextView item1;

  @NonNull
  public final AppCompatTextView item2;

  @NonNull
  public final AppCompatTextView item3;

  @NonNull
  public final AppCompatTextView item4;

  @NonNull
  public final AppCompatImageView splashGifView;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Only bind calls this, after confirming every child reference is non-null.
   */
  private DialogOrganizationSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull AppCompatTextView buttonDone,
      @NonNull ConstraintLayout dialogGroup, @NonNull AppCompatImageView icon1,
      @NonNull AppCompatImageView icon2, @NonNull AppCompatImageView icon3,
      @NonNull AppCompatImageView icon4, @NonNull Barrier iconBarrier,
      @NonNull AppCompatTextView item1, @NonNull AppCompatTextView item2,
      @NonNull AppCompatTextView item3, @NonNull AppCompatTextView item4,
      @NonNull AppCompatImageView splashGifView, @NonNull AppCompatTextView subtitle,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.background = background;
    this.buttonDone = buttonDone;
    this.dialogGroup = dialogGroup;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.iconBarrier = iconBarrier;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.splashGifView = splashGifView;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * Satisfies ViewBinding.getRoot by delegating, so both accessors always return the same root.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static DialogOrganizationSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrganizationSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the returned view is the layout root itself; the
    // parent still shapes its layout params.
    View root = inflater.inflate(R.layout.dialog_organization_splash, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrganizationSplashBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block to the throw below; id is updated before each
    // search, so it names the view that was missing.
    missingId: {
      // The root layout itself serves as the background view.
      ConstraintLayout background = (ConstraintLayout) rootView;

      // background was taken from the root without a lookup because findChildViewById only
      // searches descendants; that root cast runs before this first lookup and throws
      // ClassCastException for a root that is not a ConstraintLayout.
      id = R.id.buttonDone;
      AppCompatTextView buttonDone = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.dialogGroup;
      // dialogGroup is a nested container, but the lookups search all descendants, so the icons
      // and items below are found whether they sit inside it or directly in the root.
      ConstraintLayout dialogGroup = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialogGroup == null) {
        break missingId;
      }

      id = R.id.icon1;
      AppCompatImageView icon1 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      AppCompatImageView icon2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      AppCompatImageView icon3 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      AppCompatImageView icon4 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.iconBarrier;
      Barrier iconBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (iconBarrier == null) {
        break missingId;
      }

      id = R.id.item1;
      AppCompatTextView item1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      AppCompatTextView item2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item3;
      AppCompatTextView item3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.item4;
      AppCompatTextView item4 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }

      id = R.id.splashGifView;
      AppCompatImageView splashGifView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (splashGifView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all fourteen child lookups have succeeded; rootView is passed twice in
      // effect, once cast as the root and once already as background.
      return new DialogOrganizationSplashBinding((ConstraintLayout) rootView, background,
          buttonDone, dialogGroup, icon1, icon2, icon3, icon4, iconBarrier, item1, item2, item3,
          item4, splashGifView, subtitle, title);
    }
    // Example: with every view present except item3, id is R.id.item3 here and the message names
    // it in the form package:id/item3; later ids such as item4 are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
