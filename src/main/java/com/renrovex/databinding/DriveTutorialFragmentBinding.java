/*
 * Gives typed access to the drive_tutorial_fragment layout: a RelativeLayout root with a top bar,
 * a FrameLayout used as the back control, two text views and a ViewPager. The one-argument inflate
 * forwards to the three-argument one, which inflates the layout and hands its root to bind. bind
 * requires all five children and only then calls the private constructor. bind also accepts a view
 * tree inflated elsewhere.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.renrovex.R;

public final class DriveTutorialFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout; the cast in bind sets that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A FrameLayout, not a Button; it is a container view named as a button.
   */
  @NonNull
  public final FrameLayout backBtn;

  @NonNull
  public final RelativeLayout driveTutorialTopBarLay;

  @NonNull
  public final TextView pageIndicatorText;

  @NonNull
  public final TextView tutorialTopbarTxt;

  /**
   * Fixed to the androidx ViewPager class, so the layout must use that class for this field.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Private; bind is the only path to an instance, after every child is found.
   */
  private DriveTutorialFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout backBtn, @NonNull RelativeLayout driveTutorialTopBarLay,
      @NonNull TextView pageIndicatorText, @NonNull TextView tutorialTopbarTxt,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.driveTutorialTopBarLay = driveTutorialTopBarLay;
    this.pageIndicatorText = pageIndicatorText;
    this.tutorialTopbarTxt = tutorialTopbarTxt;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriveTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false flag give a detached root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriveTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so parent only provides layout params; attaching is handled by the
    // next check, which needs a non-null parent.
    View root = inflater.inflate(R.layout.drive_tutorial_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriveTutorialFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each step records its ID first, so a break leaves id naming the missing child.
    missingId: {
      // Field order decides which failure is reported: with backBtn and viewPager both absent,
      // backBtn is named.
      id = R.id.backBtn;
      FrameLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.driveTutorialTopBarLay;
      RelativeLayout driveTutorialTopBarLay = ViewBindings.findChildViewById(rootView, id);
      if (driveTutorialTopBarLay == null) {
        break missingId;
      }

      id = R.id.pageIndicatorText;
      TextView pageIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorText == null) {
        break missingId;
      }

      id = R.id.tutorialTopbarTxt;
      TextView tutorialTopbarTxt = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTopbarTxt == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Runs only once all five lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new DriveTutorialFragmentBinding((RelativeLayout) rootView, backBtn,
          driveTutorialTopBarLay, pageIndicatorText, tutorialTopbarTxt, viewPager);
    }
    // Resolves the failing ID to its package:id/entry name, or throws Resources.NotFoundException
    // if it is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
