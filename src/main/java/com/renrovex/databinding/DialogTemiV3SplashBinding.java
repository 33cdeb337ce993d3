/*
 * Gives typed access to the dialog_temi_v3_splash layout: a ConstraintLayout root with a nested
 * dialogGroup, two item texts, the image view splashGifView, a title, a subtitle and a done label.
 * inflate builds the tree and passes its root to bind, which looks up seven children by ID before
 * calling the private constructor. As in the layout's other splash binding, the root is exposed
 * both through getRoot and as the public background field, which point at the same object.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class DialogTemiV3SplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the root itself, not from a lookup, so it cannot cause a missing-view error.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final AppCompatTextView buttonDone;

  @NonNull
  public final ConstraintLayout dialogGroup;

  @NonNull
  public final AppCompatTextView item1;

  @NonNull
  public final AppCompatTextView item2;

  @NonNull
  public final AppCompatImageView splashGifView;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Private; only bind creates instances, and only after every lookup has succeeded.
   */
  private DialogTemiV3SplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull AppCompatTextView buttonDone,
      @NonNull ConstraintLayout dialogGroup, @NonNull AppCompatTextView item1,
      @NonNull AppCompatTextView item2, @NonNull AppCompatImageView splashGifView,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.background = background;
    this.buttonDone = buttonDone;
    this.dialogGroup = dialogGroup;
    this.item1 = item1;
    this.item2 = item2;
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
  public static DialogTemiV3SplashBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTemiV3SplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false; parent only supplies layout params, and attaching is left
    // to the check below.
    View root = inflater.inflate(R.layout.dialog_temi_v3_splash, parent, false);
    // With true, parent must be non-null, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind comes after addView, so a missing child throws with the root already attached.
    return bind(root);
  }

  @NonNull
  public static DialogTemiV3SplashBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Setting id before each search means a break leaves it naming the child that was not found.
    missingId: {
      // Casting first makes a root of the wrong type fail with ClassCastException before any child
      // is checked.
      ConstraintLayout background = (ConstraintLayout) rootView;

      // Children are checked in field order; with both buttonDone and title absent, only
      // buttonDone is reported.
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

      // Reached only when all seven lookups returned non-null; rootView appears twice, as the root
      // and as background.
      return new DialogTemiV3SplashBinding((ConstraintLayout) rootView, background, buttonDone,
          dialogGroup, item1, item2, splashGifView, subtitle, title);
    }
    // Produces the package:id/entry name of the failing ID, or throws Resources.NotFoundException
    // if these resources lack it.
    String missingId = rootView.getResources().getResourceName(id);
    // Ends bind without a binding whenever a required child is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
