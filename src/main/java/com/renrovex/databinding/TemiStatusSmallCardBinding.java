/*
 * Holds typed references to the root CardView and the thirteen child views of the
 * temi_status_small_card layout. The inflate overloads create the view tree and pass its root to
 * bind, which resolves each id in turn and either returns a new instance or throws an exception
 * naming the first id it could not find. Every field is final and assigned once by the private
 * constructor, which only bind calls, so a binding always refers to one fixed set of views.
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
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class TemiStatusSmallCardBinding {
  /**
   * Exposed only through getRoot. bind casts the bound view to CardView, so the layout's root must
   * be a CardView.
   */
  @NonNull
  private final CardView rootView;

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

  /**
   * A separate id from navigationTxt below. Both must exist in the layout, and each is resolved on
   * its own.
   */
  @NonNull
  public final AppCompatTextView navigationHeaderTxt;

  @NonNull
  public final AppCompatTextView navigationTxt;

  @NonNull
  public final AppCompatImageView powerImg;

  @NonNull
  public final AppCompatTextView robotNameTxt;

  @NonNull
  public final AppCompatImageView smallTemiImg;

  @NonNull
  public final AppCompatTextView subscriptionLabel;

  /**
   * Parameters arrive in the same order bind passes them. Adding or removing a view means editing
   * the fields, this signature, the assignments and the bind call together.
   */
  private TemiStatusSmallCardBinding(@NonNull CardView rootView, @NonNull LinearLayout connectLay,
      @NonNull LinearLayout customiseLay, @NonNull AppCompatImageView infoImage,
      @NonNull AppCompatImageView leaveButton, @NonNull LinearLayout membersLay,
      @NonNull AppCompatTextView modeLabel, @NonNull ProgressBar movingProgress,
      @NonNull AppCompatTextView navigationHeaderTxt, @NonNull AppCompatTextView navigationTxt,
      @NonNull AppCompatImageView powerImg, @NonNull AppCompatTextView robotNameTxt,
      @NonNull AppCompatImageView smallTemiImg, @NonNull AppCompatTextView subscriptionLabel) {
    this.rootView = rootView;
    this.connectLay = connectLay;
    this.customiseLay = customiseLay;
    this.infoImage = infoImage;
    this.leaveButton = leaveButton;
    this.membersLay = membersLay;
    this.modeLabel = modeLabel;
    this.movingProgress = movingProgress;
    this.navigationHeaderTxt = navigationHeaderTxt;
    this.navigationTxt = navigationTxt;
    this.powerImg = powerImg;
    this.robotNameTxt = robotNameTxt;
    this.smallTemiImg = smallTemiImg;
    this.subscriptionLabel = subscriptionLabel;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TemiStatusSmallCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the returned root has no parent layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemiStatusSmallCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout's own root. A non-null parent is used
    // only to build that root's layout params.
    View root = inflater.inflate(R.layout.temi_status_small_card, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly. The view is attached before bind runs, so it stays in the parent even if bind
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemiStatusSmallCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id still set to the id that was just tried,
    // which becomes the id reported below. Only a pass through all thirteen checks returns a
    // binding.
    missingId: {
      id = R.id.connectLay;
      // The generic result is cast to the declared type on assignment. A view that has this id but
      // is of another class causes a ClassCastException rather than the missing-view message.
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

      id = R.id.navigationHeaderTxt;
      AppCompatTextView navigationHeaderTxt = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeaderTxt == null) {
        break missingId;
      }

      id = R.id.navigationTxt;
      AppCompatTextView navigationTxt = ViewBindings.findChildViewById(rootView, id);
      if (navigationTxt == null) {
        break missingId;
      }

      id = R.id.powerImg;
      AppCompatImageView powerImg = ViewBindings.findChildViewById(rootView, id);
      if (powerImg == null) {
        break missingId;
      }

      id = R.id.robotNameTxt;
      AppCompatTextView robotNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (robotNameTxt == null) {
        break missingId;
      }

      id = R.id.smallTemiImg;
      AppCompatImageView smallTemiImg = ViewBindings.findChildViewById(rootView, id);
      if (smallTemiImg == null) {
        break missingId;
      }

      id = R.id.subscriptionLabel;
      AppCompatTextView subscriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLabel == null) {
        break missingId;
      }

      // The CardView cast happens only after every child has been found. A root of another type
      // then fails with a ClassCastException.
      return new TemiStatusSmallCardBinding((CardView) rootView, connectLay, customiseLay, infoImage,
          leaveButton, membersLay, modeLabel, movingProgress, navigationHeaderTxt, navigationTxt,
          powerImg, robotNameTxt, smallTemiImg, subscriptionLabel);
    }
    // Only a break reaches this line. getResourceName turns the int id into "package:id/name"
    // text. If connectLay through movingProgress are all found but navigationHeaderTxt is not, the
    // message ends in "id/navigationHeaderTxt".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
