/*
 * Gives typed access to the children of the dialog_start_temi_meeting layout: a ConstraintLayout
 * root holding seven AppCompatTextView children used as a title, a subtitle and five labels named
 * as buttons. The one-argument inflate forwards to the three-argument one, which inflates the
 * layout and passes the new root to bind. bind finds each child by ID and calls the private
 * constructor only once all seven are found. Callers may also call bind directly on a view tree
 * they already hold, and every field is final once built.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class DialogStartTemiMeetingBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it as a ConstraintLayout rather than a
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView buttonCopyLink;

  @NonNull
  public final AppCompatTextView buttonExit;

  @NonNull
  public final AppCompatTextView buttonNewMeeting;

  @NonNull
  public final AppCompatTextView buttonScheduleMeeting;

  @NonNull
  public final AppCompatTextView buttonShareLink;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument was
   * found.
   */
  private DialogStartTemiMeetingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView buttonCopyLink, @NonNull AppCompatTextView buttonExit,
      @NonNull AppCompatTextView buttonNewMeeting, @NonNull AppCompatTextView buttonScheduleMeeting,
      @NonNull AppCompatTextView buttonShareLink, @NonNull AppCompatTextView subtitle,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.buttonCopyLink = buttonCopyLink;
    this.buttonExit = buttonExit;
    this.buttonNewMeeting = buttonNewMeeting;
    this.buttonScheduleMeeting = buttonScheduleMeeting;
    this.buttonShareLink = buttonShareLink;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStartTemiMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStartTemiMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so parent only supplies layout params here; attaching is
    // done separately just below.
    View root = inflater.inflate(R.layout.dialog_start_temi_meeting, parent, false);
    // Passing true needs a non-null parent, because addView is then called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a child is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogStartTemiMeetingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each step stores its ID in id before searching, so breaking out of this block leaves id
    // naming the view that was not found.
    missingId: {
      // Lookups follow field order; if buttonExit and title were both absent, only buttonExit
      // would be reported.
      id = R.id.buttonCopyLink;
      AppCompatTextView buttonCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (buttonCopyLink == null) {
        break missingId;
      }

      id = R.id.buttonExit;
      AppCompatTextView buttonExit = ViewBindings.findChildViewById(rootView, id);
      if (buttonExit == null) {
        break missingId;
      }

      id = R.id.buttonNewMeeting;
      AppCompatTextView buttonNewMeeting = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewMeeting == null) {
        break missingId;
      }

      id = R.id.buttonScheduleMeeting;
      AppCompatTextView buttonScheduleMeeting = ViewBindings.findChildViewById(rootView, id);
      if (buttonScheduleMeeting == null) {
        break missingId;
      }

      id = R.id.buttonShareLink;
      AppCompatTextView buttonShareLink = ViewBindings.findChildViewById(rootView, id);
      if (buttonShareLink == null) {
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

      // Reached only when all seven lookups returned non-null; the cast throws ClassCastException
      // if the given root is not a ConstraintLayout.
      return new DialogStartTemiMeetingBinding((ConstraintLayout) rootView, buttonCopyLink,
          buttonExit, buttonNewMeeting, buttonScheduleMeeting, buttonShareLink, subtitle, title);
    }
    // getResourceName turns the numeric ID into its package:id/entry name for the message, and
    // throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly built binding is returned; a missing child always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
