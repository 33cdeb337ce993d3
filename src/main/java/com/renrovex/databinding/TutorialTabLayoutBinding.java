/*
 * Wraps the tutorial_tab_layout layout, a LinearLayout with four circle images, behind typed
 * fields. bind takes the root as circlesLay, then finds the four images by id in first, fourth,
 * second, third order and throws on the first that is absent. TutorialInsideFragmentBinding binds
 * this class on its tutorialTabs child.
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

public final class TutorialTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, so getRoot() and circlesLay return one view.
   */
  @NonNull
  public final LinearLayout circlesLay;

  @NonNull
  public final ImageView firstCircleImg;

  @NonNull
  public final ImageView fourthCircleImg;

  @NonNull
  public final ImageView secondCircleImg;

  @NonNull
  public final ImageView thirdCircleImg;

  private TutorialTabLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout circlesLay, @NonNull ImageView firstCircleImg,
      @NonNull ImageView fourthCircleImg, @NonNull ImageView secondCircleImg,
      @NonNull ImageView thirdCircleImg) {
    this.rootView = rootView;
    this.circlesLay = circlesLay;
    this.firstCircleImg = firstCircleImg;
    this.fourthCircleImg = fourthCircleImg;
    this.secondCircleImg = secondCircleImg;
    this.thirdCircleImg = thirdCircleImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tutorial_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialTabLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // circlesLay comes from the root itself, not from a search, because findChildViewById only
      // looks beneath the root. This cast throws ClassCastException if the root is not a
      // LinearLayout, before any lookup runs. When nested, rootView is the view found under
      // tutorialTabs.
      LinearLayout circlesLay = (LinearLayout) rootView;

      // Lookups follow the alphabetical field order, not the order of the circles. If both the
      // first and third images are missing, the message names firstCircleImg.
      id = R.id.firstCircleImg;
      ImageView firstCircleImg = ViewBindings.findChildViewById(rootView, id);
      if (firstCircleImg == null) {
        break missingId;
      }

      id = R.id.fourthCircleImg;
      ImageView fourthCircleImg = ViewBindings.findChildViewById(rootView, id);
      if (fourthCircleImg == null) {
        break missingId;
      }

      id = R.id.secondCircleImg;
      ImageView secondCircleImg = ViewBindings.findChildViewById(rootView, id);
      if (secondCircleImg == null) {
        break missingId;
      }

      id = R.id.thirdCircleImg;
      ImageView thirdCircleImg = ViewBindings.findChildViewById(rootView, id);
      if (thirdCircleImg == null) {
        break missingId;
      }

      return new TutorialTabLayoutBinding((LinearLayout) rootView, circlesLay, firstCircleImg,
          fourthCircleImg, secondCircleImg, thirdCircleImg);
    }
    // id still holds the last lookup attempted, the one that returned null, and getResourceName
    // makes it readable for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
