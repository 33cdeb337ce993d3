/*
 * Holds typed references to the views of the dialog_host_meeting_taken layout: a ConstraintLayout
 * root, two text views and three tappable text views. Both inflate overloads inflate the layout
 * and pass its root to bind. bind can also be called directly on a root that was inflated
 * elsewhere. bind looks up each required child by id and builds the holder only when all five are
 * found; otherwise it throws, naming the first id that was absent.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class DialogHostMeetingTakenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertMessage;

  @NonNull
  public final AppCompatTextView buttonEndCurrentStartNew;

  @NonNull
  public final AppCompatTextView buttonGoBack;

  @NonNull
  public final AppCompatTextView buttonJoinMeeting;

  @NonNull
  public final TextView title;

  private DialogHostMeetingTakenBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alertMessage, @NonNull AppCompatTextView buttonEndCurrentStartNew,
      @NonNull AppCompatTextView buttonGoBack, @NonNull AppCompatTextView buttonJoinMeeting,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.alertMessage = alertMessage;
    this.buttonEndCurrentStartNew = buttonEndCurrentStartNew;
    this.buttonGoBack = buttonGoBack;
    this.buttonJoinMeeting = buttonJoinMeeting;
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
  public static DialogHostMeetingTakenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays detached
    // until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHostMeetingTakenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching there would make it return
    // parent instead of the layout's own root, which bind needs; parent is still passed so the
    // root gets matching layout params.
    View root = inflater.inflate(R.layout.dialog_host_meeting_taken, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHostMeetingTakenBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so a break leaves id naming the view that was
    // missing; lookups run in the order below and stop at the first failure.
    missingId: {
      id = R.id.alertMessage;
      TextView alertMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (alertMessage == null) {
        break missingId;
      }

      id = R.id.buttonEndCurrentStartNew;
      AppCompatTextView buttonEndCurrentStartNew = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonEndCurrentStartNew == null) {
        break missingId;
      }

      id = R.id.buttonGoBack;
      AppCompatTextView buttonGoBack = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonGoBack == null) {
        break missingId;
      }

      id = R.id.buttonJoinMeeting;
      AppCompatTextView buttonJoinMeeting = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonJoinMeeting == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new DialogHostMeetingTakenBinding((ConstraintLayout) rootView, alertMessage,
          buttonEndCurrentStartNew, buttonGoBack, buttonJoinMeeting, title);
    }
    // getResourceName gives the full resource name, for example one of the form
    // package:id/buttonGoBack when that was the first view not found, and it ends up in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
