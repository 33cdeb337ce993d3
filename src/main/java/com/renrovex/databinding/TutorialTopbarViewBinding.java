/*
 * Wraps the tutorial_topbar_view layout, a RelativeLayout with a skip button and a title text,
 * behind typed fields. It is bound on its own or nested, since TutorialInsideFragmentBinding and
 * TutorialStartFragmentBinding call bind on a child view found in their own layouts.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class TutorialTopbarViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button skipBtn;

  /**
   * The same object as rootView, taken from the root rather than found by id.
   */
  @NonNull
  public final RelativeLayout tutorialTopbarLayout;

  @NonNull
  public final TextView tutorialTopbarTxt;

  private TutorialTopbarViewBinding(@NonNull RelativeLayout rootView, @NonNull Button skipBtn,
      @NonNull RelativeLayout tutorialTopbarLayout, @NonNull TextView tutorialTopbarTxt) {
    this.rootView = rootView;
    this.skipBtn = skipBtn;
    this.tutorialTopbarLayout = tutorialTopbarLayout;
    this.tutorialTopbarTxt = tutorialTopbarTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialTopbarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialTopbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tutorial_topbar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialTopbarViewBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.skipBtn;
      Button skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      // findChildViewById looks only below the root, so the root-level layout is taken by casting
      // rootView instead of by a lookup. This step sits between the two lookups and cannot break
      // out.
      RelativeLayout tutorialTopbarLayout = (RelativeLayout) rootView;

      id = R.id.tutorialTopbarTxt;
      TextView tutorialTopbarTxt = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTopbarTxt == null) {
        break missingId;
      }

      return new TutorialTopbarViewBinding((RelativeLayout) rootView, skipBtn, tutorialTopbarLayout,
          tutorialTopbarTxt);
    }
    // When nested, the name reported is that of skipBtn or tutorialTopbarTxt, so callers see which
    // inner view the outer layout's top bar lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
