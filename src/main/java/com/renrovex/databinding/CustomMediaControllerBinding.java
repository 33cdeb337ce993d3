/*
 * Binds the custom_media_controller layout, a LinearLayout with a seek bar and two time texts.
 * inflate creates the views, attaches them to the parent only on request, and passes the root to
 * bind. bind finds media_controller_progress, time_current_txt and timeTxt in that order, and
 * throws on the first that is missing.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class CustomMediaControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Comes from the ID media_controller_progress. Underscores in IDs become camel case in field
   * names, as with time_current_txt.
   */
  @NonNull
  public final SeekBar mediaControllerProgress;

  @NonNull
  public final TextView timeCurrentTxt;

  @NonNull
  public final TextView timeTxt;

  private CustomMediaControllerBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar mediaControllerProgress, @NonNull TextView timeCurrentTxt,
      @NonNull TextView timeTxt) {
    this.rootView = rootView;
    this.mediaControllerProgress = mediaControllerProgress;
    this.timeCurrentTxt = timeCurrentTxt;
    this.timeTxt = timeTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomMediaControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomMediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_media_controller, parent, false);
    // With attachToParent true, a null parent fails here, so callers that attach must pass a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomMediaControllerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.media_controller_progress;
      SeekBar mediaControllerProgress = ViewBindings.findChildViewById(rootView, id);
      if (mediaControllerProgress == null) {
        break missingId;
      }

      id = R.id.time_current_txt;
      TextView timeCurrentTxt = ViewBindings.findChildViewById(rootView, id);
      if (timeCurrentTxt == null) {
        break missingId;
      }

      // timeTxt keeps its camel-case ID, unlike the two before it, so the field and ID names match
      // exactly.
      id = R.id.timeTxt;
      TextView timeTxt = ViewBindings.findChildViewById(rootView, id);
      if (timeTxt == null) {
        break missingId;
      }

      // The SeekBar and both texts are handed over in constructor order. Nothing is set on them
      // here, so any listeners come from the caller.
      return new CustomMediaControllerBinding((LinearLayout) rootView, mediaControllerProgress,
          timeCurrentTxt, timeTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
