/*
 * Wraps the user note screen and binds its back control, two text inputs, save control and top
 * bar. inflate creates the tree, and bind finds all five children before building the binding,
 * throwing on the first one that is absent.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class ActivityUserNoteBinding {
  /**
   * Typed as plain View, so bind stores the root without any cast and the layout's root element
   * may be any view class.
   */
  @NonNull
  private final View rootView;

  /**
   * Also a plain View, so whatever view class carries this id is accepted.
   */
  @NonNull
  public final View backBtn;

  @NonNull
  public final EditText edittextComment;

  @NonNull
  public final EditText edittextMeetingTopic;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final RelativeLayout topBar;

  private ActivityUserNoteBinding(@NonNull View rootView, @NonNull View backBtn,
      @NonNull EditText edittextComment, @NonNull EditText edittextMeetingTopic,
      @NonNull TextView saveBtn, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.edittextComment = edittextComment;
    this.edittextMeetingTopic = edittextMeetingTopic;
    this.saveBtn = saveBtn;
    this.topBar = topBar;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated unattached and added afterwards so that bind receives the note screen
   * itself; attachToParent true with a null parent throws at addView.
   */
  @NonNull
  public static ActivityUserNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserNoteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.backBtn;
      View backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // The two EditText lookups differ only in their ids; swapping the ids in the layout would
      // silently swap the inputs that edittextComment and edittextMeetingTopic point to.
      id = R.id.edittextComment;
      EditText edittextComment = ViewBindings.findChildViewById(rootView, id);
      if (edittextComment == null) {
        break missingId;
      }

      id = R.id.edittextMeetingTopic;
      EditText edittextMeetingTopic = ViewBindings.findChildViewById(rootView, id);
      if (edittextMeetingTopic == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new ActivityUserNoteBinding(rootView, backBtn, edittextComment,
          edittextMeetingTopic, saveBtn, topBar);
    }
    // Only a break reaches here. If saveBtn is missing, id is R.id.saveBtn and the message names
    // :id/saveBtn, even though backBtn and both inputs were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
