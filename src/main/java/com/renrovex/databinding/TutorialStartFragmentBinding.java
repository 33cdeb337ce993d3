/*
 * Wraps the tutorial_start_fragment layout, a LinearLayout holding a nested top bar, a bottom
 * RelativeLayout, an image and a start control, behind typed fields. inflate builds the tree, and
 * bind resolves the four children in order, wrapping the top bar in a TutorialTopbarViewBinding,
 * then hands them all to the private constructor. The first child not found ends bind with a
 * NullPointerException naming its id.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class TutorialStartFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the child with id startTutorialTopbar, so the top bar's inner views are reached as
   * startTutorialTopbar.skipBtn and so on.
   */
  @NonNull
  public final TutorialTopbarViewBinding startTutorialTopbar;

  @NonNull
  public final RelativeLayout tutorialBottomLay;

  @NonNull
  public final ImageView tutorialImg;

  /**
   * Typed as TextView, so the view under tutorialStartBtn must be a TextView or a subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final TextView tutorialStartBtn;

  private TutorialStartFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TutorialTopbarViewBinding startTutorialTopbar,
      @NonNull RelativeLayout tutorialBottomLay, @NonNull ImageView tutorialImg,
      @NonNull TextView tutorialStartBtn) {
    this.rootView = rootView;
    this.startTutorialTopbar = startTutorialTopbar;
    this.tutorialBottomLay = tutorialBottomLay;
    this.tutorialImg = tutorialImg;
    this.tutorialStartBtn = tutorialStartBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialStartFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialStartFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the root get parent-based layout params, yet it
    // still returns the root, not the parent.
    View root = inflater.inflate(R.layout.tutorial_start_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialStartFragmentBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.startTutorialTopbar;
      View startTutorialTopbar = ViewBindings.findChildViewById(rootView, id);
      if (startTutorialTopbar == null) {
        break missingId;
      }
      // The nested bind checks for its own children now, so a top bar lacking skipBtn fails here
      // before the outer lookups continue.
      TutorialTopbarViewBinding binding_startTutorialTopbar = TutorialTopbarViewBinding.bind(startTutorialTopbar);

      id = R.id.tutorialBottomLay;
      RelativeLayout tutorialBottomLay = ViewBindings.findChildViewById(rootView, id);
      if (tutorialBottomLay == null) {
        break missingId;
      }

      id = R.id.tutorialImg;
      ImageView tutorialImg = ViewBindings.findChildViewById(rootView, id);
      if (tutorialImg == null) {
        break missingId;
      }

      id = R.id.tutorialStartBtn;
      TextView tutorialStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (tutorialStartBtn == null) {
        break missingId;
      }

      return new TutorialStartFragmentBinding((LinearLayout) rootView, binding_startTutorialTopbar,
          tutorialBottomLay, tutorialImg, tutorialStartBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
