/*
 * Gives typed access to the dialog_subscription_splash layout: a ConstraintLayout root with a
 * nested dialogGroup, three icons, a Barrier, four item texts, the image view splashGifView, a
 * title, a subtitle and a done label. inflate builds the view tree and passes its root to bind,
 * which looks up thirteen children by ID and then calls the private constructor. bind also works
 * on an existing view tree. The root is stored twice, as the private rootView returned by getRoot
 * and as the public background field, and both refer to the same object.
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

public final class DialogSubscriptionSplashBinding implements ViewBinding {
  /**
   * Same object as background; getRoot is the way to reach it through the ViewBinding interface.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Taken from the root by a cast rather than by an ID lookup, so it can never be the view
   * reported as missing.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final AppCompatTextView buttonDone;

  /**
   * A ConstraintLayout of its own nested under the root; it is looked up by ID like the leaf
   * views.
   */
  @NonNull
  public final ConstraintLayout dialogGroup;

  @NonNull
  public final AppCompatImageView icon1;

  @NonNull
  public final AppCompatImageView icon2;

  @NonNull
  public final AppCompatImageView icon3;

  /**
   * A ConstraintLayout helper that takes its position from the edge of the views it references and
   * draws nothing itself.
   */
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
   * Private, so instances come only from bind after all thirteen lookups have succeeded.
   */
  private DialogSubscriptionSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull AppCompatTextView buttonDone,
      @NonNull ConstraintLayout dialogGroup, @NonNull AppCompatImageView icon1,
      @NonNull AppCompatImageView icon2, @NonNull AppCompatImageView icon3,
      @NonNull Barrier iconBarrier, @NonNull AppCompatTextView item1,
      @NonNull AppCompatTextView item2, @NonNull AppCompatTextView item3,
      @NonNull AppCompatTextView item4, @NonNull AppCompatImageView splashGifView,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.background = background;
    this.buttonDone = buttonDone;
    this.dialogGroup = dialogGroup;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.iconBarrier = iconBarrier;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.splashGifView = splashGifView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attaching, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; parent, when given, only supplies layout params, and attaching
    // happens in the next step.
    View root = inflater.inflate(R.layout.dialog_subscription_splash, parent, false);
    // A true flag needs a non-null parent, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a failed lookup throws with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionSplashBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Every lookup writes its ID into id first, so a break leaves id holding the ID that was not
    // found.
    missingId: {
      // This cast runs before any child lookup, so a root that is not a ConstraintLayout fails
      // with ClassCastException before any ID is checked.
      ConstraintLayout background = (ConstraintLayout) rootView;

      // Order matters for the error: if buttonDone and title were both absent, only buttonDone
      // would be named.
      id = R.id.buttonDone;
      AppCompatTextView buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.dialogGroup;
      ConstraintLayout dialogGroup = ViewBindings.findChildViewById(rootView, id);
      if (dialogGroup == null) {
        break missingId;
      }

      id = R.id.icon1;
      AppCompatImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      AppCompatImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      AppCompatImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      // The Barrier is required like any visible child; a layout without it fails here even though
      // it draws nothing.
      id = R.id.iconBarrier;
      Barrier iconBarrier = ViewBindings.findChildViewById(rootView, id);
      if (iconBarrier == null) {
        break missingId;
      }

      id = R.id.item1;
      AppCompatTextView item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      AppCompatTextView item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item3;
      AppCompatTextView item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.item4;
      AppCompatTextView item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }

      id = R.id.splashGifView;
      AppCompatImageView splashGifView = ViewBindings.findChildViewById(rootView, id);
      if (splashGifView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once through the earlier cast as
      // background, so getRoot() and background are the same view.
      return new DialogSubscriptionSplashBinding((ConstraintLayout) rootView, background, buttonDone,
          dialogGroup, icon1, icon2, icon3, iconBarrier, item1, item2, item3, item4, splashGifView,
          subtitle, title);
    }
    // Converts the failing numeric ID to its package:id/entry name; an ID unknown to these
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned when any required child is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
