/*
 * Wraps the tutorial_video_calls layout, a LinearLayout with one image, behind a typed field. bind
 * looks up that image and throws if it is absent.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class TutorialVideoCallsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tutorialCallsImg;

  private TutorialVideoCallsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView tutorialCallsImg) {
    this.rootView = rootView;
    this.tutorialCallsImg = tutorialCallsImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialVideoCallsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialVideoCallsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so bind always receives the layout root. If attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.tutorial_video_calls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialVideoCallsBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.tutorialCallsImg;
      // Only the root's children or their descendants can match, so an image placed as the root
      // itself would not be found here.
      ImageView tutorialCallsImg = ViewBindings.findChildViewById(rootView, id);
      if (tutorialCallsImg == null) {
        break missingId;
      }

      // The root cast and the image's type check both throw ClassCastException on a mismatch,
      // unlike the NullPointerException raised for a missing view.
      return new TutorialVideoCallsBinding((LinearLayout) rootView, tutorialCallsImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
