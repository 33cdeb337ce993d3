/*
 * Holds typed references to the root CardView and the twenty-one child views of the
 * temi_status_large_card layout, so callers can reach each one without repeated id lookups. Either
 * inflate overload builds the view tree and passes its root to bind. bind looks up every child by
 * id and either constructs an instance or throws an exception naming the id that was not found.
 * Instances cannot change after construction: every reference is final and is set once by the
 * private constructor, which only bind calls.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class TemiStatusLargeCardBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the view it is given to CardView, so
   * the layout's root element must be a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView chargingImg;

  @NonNull
  public final LinearLayout connectLay;

  @NonNull
  public final LinearLayout customiseLay;

  @NonNull
  public final AppCompatImageView infoImage;

  @NonNull
  public final AppCompatImageView leaveButton;

  @NonNull
  public final LinearLayout membersLay;

  @NonNull
  public final AppCompatTextView modeLabel;

  @NonNull
  public final ProgressBar movingProgress;

  @NonNull
  public final AppCompatTextView navigationTxt;

  @NonNull
  public final AppCompatTextView percentMark;

  @NonNull
  public final AppCompatTextView percentTxt;

  @NonNull
  public final AppCompatTextView powerStatusTxt;

  @NonNull
  public final AppCompatTextView robotNameTxt;

  @NonNull
  public final AppCompatTextView statusText;

  /**
   * This is a different id from statusText above. Both are required and each is looked up on its
   * own, so renaming either one in the layout makes bind fail for that id.
   */
  @NonNull
  public final AppCompatTextView statusTxt;

  @NonNull
  public final AppCompatTextView subscriptionLabel;

  @NonNull
  public final AppCompatImageView temiImg;

  /**
   * Typed as plain View, like temiImgStart, so a view of any class under this id satisfies bind.
   */
  @NonNull
  public final View temiImgEnd;

  @NonNull
  public final View temiImgStart;

  @NonNull
  public final AppCompatTextView textNavigation;

  /**
   * A ConstraintLayout Guideline is still a View, so it is found the same way as the other
   * children and must be present in the layout.
   */
  @NonNull
  public final Guideline vCenter;

  /**
   * The parameter order must match the argument order in bind, its only caller. Adding a view
   * means changing the field list, this parameter list, the assignments and the bind call
   * together.
   */
  private TemiStatusLargeCardBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView chargingImg, @NonNull LinearLayout connectLay,
      @NonNull LinearLayout customiseLay, @NonNull AppCompatImageView infoImage,
      @NonNull AppCompatImageView leaveButton, @NonNull LinearLayout membersLay,
      @NonNull AppCompatTextView modeLabel, @NonNull ProgressBar movingProgress,
      @NonNull AppCompatTextView navigationTxt, @NonNull AppCompatTextView percentMark,
      @NonNull AppCompatTextView percentTxt, @NonNull AppCompatTextView powerStatusTxt,
      @NonNull AppCompatTextView robotNameTxt, @NonNull AppCompatTextView statusText,
      @NonNull AppCompatTextView statusTxt, @NonNull AppCompatTextView subscriptionLabel,
      @NonNull AppCompatImageView temiImg, @NonNull View temiImgEnd, @NonNull View temiImgStart,
      @NonNull AppCompatTextView textNavigation, @NonNull Guideline vCenter) {
    this.rootView = rootView;
    this.chargingImg = chargingImg;
    this.connectLay = connectLay;
    this.customiseLay = customiseLay;
    this.infoImage = infoImage;
    this.leaveButton = leaveButton;
    this.membersLay = membersLay;
    this.modeLabel = modeLabel;
    this.movingProgress = movingProgress;
    this.navigationTxt = navigationTxt;
    this.percentMark = percentMark;
    this.percentTxt = percentTxt;
    this.powerStatusTxt = powerStatusTxt;
    this.robotNameTxt = robotNameTxt;
    this.statusText = statusText;
    this.statusTxt = statusTxt;
    this.subscriptionLabel = subscriptionLabel;
    this.temiImg = temiImg;
    this.temiImgEnd = temiImgEnd;
    this.temiImgStart = temiImgStart;
    this.textNavigation = textNavigation;
    this.vCenter = vCenter;
  }

  /**
   * Returns the exact view that bind received. Every public field refers to a view found beneath
   * it.
   */
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a parent and stays
   * detached; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static TemiStatusLargeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemiStatusLargeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. That way it returns the layout's own root rather
    // than the parent, while a non-null parent still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.temi_status_large_card, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException. Attaching happens before bind, so the root is already in the parent
    // even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view tree inflated elsewhere, as long as its root is a CardView and it
   * contains every id below.
   */
  @NonNull
  public static TemiStatusLargeCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Any failed lookup breaks out of this labelled block, skipping the return, while id still
    // holds the id that failed. The constructor is reached only if all twenty-one lookups succeed.
    missingId: {
      id = R.id.chargingImg;
      // findChildViewById searches beneath rootView. Its generic result is cast to the declared
      // type on assignment, so a view with this id but a different class throws a
      // ClassCastException here instead of being reported as missing.
      AppCompatImageView chargingImg = ViewBindings.findChildViewById(rootView, id);
      if (chargingImg == null) {
        break missingId;
      }

      id = R.id.connectLay;
      LinearLayout connectLay = ViewBindings.findChildViewById(rootView, id);
      if (connectLay == null) {
        break missingId;
      }

      id = R.id.customiseLay;
      LinearLayout customiseLay = ViewBindings.findChildViewById(rootView, id);
      if (customiseLay == null) {
        break missingId;
      }

      id = R.id.infoImage;
      AppCompatImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.leaveButton;
      AppCompatImageView leaveButton = ViewBindings.findChildViewById(rootView, id);
      if (leaveButton == null) {
        break missingId;
      }

      id = R.id.membersLay;
      LinearLayout membersLay = ViewBindings.findChildViewById(rootView, id);
      if (membersLay == null) {
        break missingId;
      }

      id = R.id.modeLabel;
      AppCompatTextView modeLabel = ViewBindings.findChildViewById(rootView, id);
      if (modeLabel == null) {
        break missingId;
      }

      id = R.id.movingProgress;
      ProgressBar movingProgress = ViewBindings.findChildViewById(rootView, id);
      if (movingProgress == null) {
        break missingId;
      }

      id = R.id.navigationTxt;
      AppCompatTextView navigationTxt = ViewBindings.findChildViewById(rootView, id);
      if (navigationTxt == null) {
        break missingId;
      }

      id = R.id.percentMark;
      AppCompatTextView percentMark = ViewBindings.findChildViewById(rootView, id);
      if (percentMark == null) {
        break missingId;
      }

      id = R.id.percentTxt;
      AppCompatTextView percentTxt = ViewBindings.findChildViewById(rootView, id);
      if (percentTxt == null) {
        break missingId;
      }

      id = R.id.powerStatusTxt;
      AppCompatTextView powerStatusTxt = ViewBindings.findChildViewById(rootView, id);
      if (powerStatusTxt == null) {
        break missingId;
      }

      id = R.id.robotNameTxt;
      AppCompatTextView robotNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (robotNameTxt == null) {
        break missingId;
      }

      id = R.id.statusText;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.statusTxt;
      AppCompatTextView statusTxt = ViewBindings.findChildViewById(rootView, id);
      if (statusTxt == null) {
        break missingId;
      }

      id = R.id.subscriptionLabel;
      AppCompatTextView subscriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLabel == null) {
        break missingId;
      }

      id = R.id.temiImg;
      AppCompatImageView temiImg = ViewBindings.findChildViewById(rootView, id);
      if (temiImg == null) {
        break missingId;
      }

      id = R.id.temiImgEnd;
      View temiImgEnd = ViewBindings.findChildViewById(rootView, id);
      if (temiImgEnd == null) {
        break missingId;
      }

      id = R.id.temiImgStart;
      View temiImgStart = ViewBindings.findChildViewById(rootView, id);
      if (temiImgStart == null) {
        break missingId;
      }

      id = R.id.textNavigation;
      AppCompatTextView textNavigation = ViewBindings.findChildViewById(rootView, id);
      if (textNavigation == null) {
        break missingId;
      }

      id = R.id.vCenter;
      Guideline vCenter = ViewBindings.findChildViewById(rootView, id);
      if (vCenter == null) {
        break missingId;
      }

      // The CardView cast runs only after every child has been found, so a root of the wrong type
      // fails with a ClassCastException rather than with the missing-view message.
      return new TemiStatusLargeCardBinding((CardView) rootView, chargingImg, connectLay,
          customiseLay, infoImage, leaveButton, membersLay, modeLabel, movingProgress, navigationTxt,
          percentMark, percentTxt, powerStatusTxt, robotNameTxt, statusText, statusTxt,
          subscriptionLabel, temiImg, temiImgEnd, temiImgStart, textNavigation, vCenter);
    }
    // Reached only through a break. getResourceName turns the numeric id into "package:id/name"
    // form. For example, if chargingImg is found but connectLay is not, id is R.id.connectLay and
    // the message ends in "id/connectLay".
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of inflate or bind are not forced to catch it; a layout
    // that lacks a required view fails at binding time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
