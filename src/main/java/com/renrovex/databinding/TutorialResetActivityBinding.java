/*
 * Wraps the tutorial_reset_activity layout, a LinearLayout with a reset button, a TopbarView and a
 * status text, behind typed fields. An inflate overload builds the tree and passes its root to
 * bind, which looks up the three children in turn and throws on the first one missing.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;
import com.renrovex.common.ui.TopbarView;

public final class TutorialResetActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button resetConferenceBtn;

  @NonNull
  public final TopbarView topbarView;

  @NonNull
  public final TextView tutorialStatusTxt;

  private TutorialResetActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button resetConferenceBtn, @NonNull TopbarView topbarView,
      @NonNull TextView tutorialStatusTxt) {
    this.rootView = rootView;
    this.resetConferenceBtn = resetConferenceBtn;
    this.topbarView = topbarView;
    this.tutorialStatusTxt = tutorialStatusTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialResetActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialResetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so bind receives the layout root itself. parent
    // may be null only while attachToParent is false.
    View root = inflater.inflate(R.layout.tutorial_reset_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialResetActivityBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.resetConferenceBtn;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. A view found with this id but of another class fails the implicit cast here with a
      // ClassCastException.
      Button resetConferenceBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetConferenceBtn == null) {
        break missingId;
      }

      id = R.id.topbarView;
      TopbarView topbarView = ViewBindings.findChildViewById(rootView, id);
      if (topbarView == null) {
        break missingId;
      }

      id = R.id.tutorialStatusTxt;
      TextView tutorialStatusTxt = ViewBindings.findChildViewById(rootView, id);
      if (tutorialStatusTxt == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout, and any other root type throws
      // ClassCastException.
      return new TutorialResetActivityBinding((LinearLayout) rootView, resetConferenceBtn,
          topbarView, tutorialStatusTxt);
    }
    // Reached only by a break, when id still holds the failed lookup's id. getResourceName turns
    // it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
