/*
 * Wraps the dialog_link_meeting_created layout and exposes its fourteen required views: a barrier,
 * six text-view buttons, two image views, two progress bars and three text views. Both inflate
 * overloads funnel into bind, which checks every id in a fixed order and only then builds the
 * holder in a single constructor call. The fields are final and set once, so a binding always
 * reflects the view tree it was built from. A missing view aborts construction with a
 * NullPointerException naming the first id not found.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class DialogLinkMeetingCreatedBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper rather than a visible view, yet it is required like the
   * others, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatTextView buttonCopyLink;

  @NonNull
  public final AppCompatTextView buttonDeleteLink;

  @NonNull
  public final AppCompatTextView buttonExit;

  @NonNull
  public final AppCompatTextView buttonSave;

  @NonNull
  public final AppCompatTextView buttonShareLink;

  @NonNull
  public final AppCompatTextView buttonTryAgain;

  @NonNull
  public final ProgressBar deleteLoader;

  @NonNull
  public final AppCompatImageView imageCopyLink;

  @NonNull
  public final AppCompatImageView imageCopyPasscode;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final AppCompatTextView passcodeText;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private DialogLinkMeetingCreatedBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull AppCompatTextView buttonCopyLink,
      @NonNull AppCompatTextView buttonDeleteLink, @NonNull AppCompatTextView buttonExit,
      @NonNull AppCompatTextView buttonSave, @NonNull AppCompatTextView buttonShareLink,
      @NonNull AppCompatTextView buttonTryAgain, @NonNull ProgressBar deleteLoader,
      @NonNull AppCompatImageView imageCopyLink, @NonNull AppCompatImageView imageCopyPasscode,
      @NonNull ProgressBar loader, @NonNull AppCompatTextView passcodeText,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.buttonCopyLink = buttonCopyLink;
    this.buttonDeleteLink = buttonDeleteLink;
    this.buttonExit = buttonExit;
    this.buttonSave = buttonSave;
    this.buttonShareLink = buttonShareLink;
    this.buttonTryAgain = buttonTryAgain;
    this.deleteLoader = deleteLoader;
    this.imageCopyLink = imageCopyLink;
    this.imageCopyPasscode = imageCopyPasscode;
    this.loader = loader;
    this.passcodeText = passcodeText;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static DialogLinkMeetingCreatedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, so the caller must place the root, and its layout params
    // are not derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLinkMeetingCreatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the returned view is the layout's root rather than
    // parent, which bind needs; attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.dialog_link_meeting_created, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLinkMeetingCreatedBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single failure exit: every null check breaks out of it and skips
    // the constructor call, and control falls through to the throw with id still holding the last
    // id tried.
    missingId: {
      id = R.id.barrier;
      // findChildViewById searches the root's descendants, not the root itself; each cast throws
      // ClassCastException if the id names a view of another type.
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.buttonCopyLink;
      AppCompatTextView buttonCopyLink = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonCopyLink == null) {
        break missingId;
      }

      id = R.id.buttonDeleteLink;
      AppCompatTextView buttonDeleteLink = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteLink == null) {
        break missingId;
      }

      id = R.id.buttonExit;
      AppCompatTextView buttonExit = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonExit == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      AppCompatTextView buttonSave = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.buttonShareLink;
      AppCompatTextView buttonShareLink = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonShareLink == null) {
        break missingId;
      }

      id = R.id.buttonTryAgain;
      AppCompatTextView buttonTryAgain = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonTryAgain == null) {
        break missingId;
      }

      id = R.id.deleteLoader;
      ProgressBar deleteLoader = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (deleteLoader == null) {
        break missingId;
      }

      id = R.id.imageCopyLink;
      AppCompatImageView imageCopyLink = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageCopyLink == null) {
        break missingId;
      }

      id = R.id.imageCopyPasscode;
      AppCompatImageView imageCopyPasscode = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageCopyPasscode == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.passcodeText;
      AppCompatTextView passcodeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (passcodeText == null) {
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

      // Reaching this line means all fourteen lookups succeeded; the root cast still requires the
      // layout root to be a ConstraintLayout.
      return new DialogLinkMeetingCreatedBinding((ConstraintLayout) rootView, barrier,
          buttonCopyLink, buttonDeleteLink, buttonExit, buttonSave, buttonShareLink, buttonTryAgain,
          deleteLoader, imageCopyLink, imageCopyPasscode, loader, passcodeText, subtitle, title);
    }
    // Example: if barrier through imageCopyPasscode are present but loader is absent, id equals
    // R.id.loader, and the message ends with a name of the form package:id/loader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
