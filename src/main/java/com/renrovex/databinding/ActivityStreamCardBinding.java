/*
 * Wraps one inflated stream card layout and exposes its required child views as typed fields, so
 * callers do not repeat lookups. The two inflate methods build the view tree from the layout
 * resource and pass it to bind. bind finds each child in a fixed order, throws on the first one
 * absent, and only then calls the private constructor, so a binding is either complete or never
 * created. getRoot returns the card for attaching to a parent or a list row, and cv points at that
 * same card.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

/**
 * Holds only the view references set once at construction, so a binding stays tied to the one view
 * tree it was built from; calling bind on another tree gives a new instance.
 */
public final class ActivityStreamCardBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout bottomPanelLay;

  @NonNull
  public final RelativeLayout contentLay;

  /**
   * Not found by a child lookup: bind casts the root itself, so this field and rootView refer to
   * the same CardView.
   */
  @NonNull
  public final CardView cv;

  @NonNull
  public final ImageView downloadBtn;

  @NonNull
  public final ImageView iconImg;

  @NonNull
  public final TextView infoBtn;

  @NonNull
  public final ImageView mediaImg;

  @NonNull
  public final ProgressBar mediaLoadingProgress;

  @NonNull
  public final RelativeLayout photoLay;

  @NonNull
  public final ImageView playImg;

  @NonNull
  public final TextView sharedByTxt;

  @NonNull
  public final ImageView startOptionsBtn;

  @NonNull
  public final TextView timeTxt;

  @NonNull
  public final RelativeLayout titleLay;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final ImageView trashIcon;

  /**
   * Only stores references; the null checks and casts happen in bind, its only caller, which is
   * why every field can be marked non-null.
   */
  private ActivityStreamCardBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout bottomPanelLay, @NonNull RelativeLayout contentLay,
      @NonNull CardView cv, @NonNull ImageView downloadBtn, @NonNull ImageView iconImg,
      @NonNull TextView infoBtn, @NonNull ImageView mediaImg,
      @NonNull ProgressBar mediaLoadingProgress, @NonNull RelativeLayout photoLay,
      @NonNull ImageView playImg, @NonNull TextView sharedByTxt,
      @NonNull ImageView startOptionsBtn, @NonNull TextView timeTxt,
      @NonNull RelativeLayout titleLay, @NonNull TextView titleTxt, @NonNull ImageView trashIcon) {
    this.rootView = rootView;
    this.bottomPanelLay = bottomPanelLay;
    this.contentLay = contentLay;
    this.cv = cv;
    this.downloadBtn = downloadBtn;
    this.iconImg = iconImg;
    this.infoBtn = infoBtn;
    this.mediaImg = mediaImg;
    this.mediaLoadingProgress = mediaLoadingProgress;
    this.photoLay = photoLay;
    this.playImg = playImg;
    this.sharedByTxt = sharedByTxt;
    this.startOptionsBtn = startOptionsBtn;
    this.timeTxt = timeTxt;
    this.titleLay = titleLay;
    this.titleTxt = titleTxt;
    this.trashIcon = trashIcon;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the caller decides where the returned root goes.
   */
  @NonNull
  public static ActivityStreamCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching, because LayoutInflater would otherwise return the
   * parent instead of the card; the parent still supplies layout parameters, and the card is added
   * by hand afterwards. attachToParent true with a null parent throws NullPointerException at
   * addView.
   */
  @NonNull
  public static ActivityStreamCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_stream_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view passed in, not only one from inflate. Because the children are checked in a
   * fixed order, when several are absent only the earliest in this sequence is reported.
   */
  @NonNull
  public static ActivityStreamCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bottomPanelLay;
      ConstraintLayout bottomPanelLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanelLay == null) {
        break missingId;
      }

      id = R.id.contentLay;
      RelativeLayout contentLay = ViewBindings.findChildViewById(rootView, id);
      if (contentLay == null) {
        break missingId;
      }

      // The root is cast, not searched for; a root that is not a CardView throws
      // ClassCastException here, after the first two lookups have already passed.
      CardView cv = (CardView) rootView;

      id = R.id.downloadBtn;
      ImageView downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.iconImg;
      ImageView iconImg = ViewBindings.findChildViewById(rootView, id);
      if (iconImg == null) {
        break missingId;
      }

      id = R.id.infoBtn;
      TextView infoBtn = ViewBindings.findChildViewById(rootView, id);
      if (infoBtn == null) {
        break missingId;
      }

      id = R.id.mediaImg;
      ImageView mediaImg = ViewBindings.findChildViewById(rootView, id);
      if (mediaImg == null) {
        break missingId;
      }

      id = R.id.mediaLoadingProgress;
      ProgressBar mediaLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (mediaLoadingProgress == null) {
        break missingId;
      }

      // The resource id is photo_lay while the field is photoLay, so renaming the id in the layout
      // means updating this reference as well.
      id = R.id.photo_lay;
      RelativeLayout photoLay = ViewBindings.findChildViewById(rootView, id);
      if (photoLay == null) {
        break missingId;
      }

      id = R.id.playImg;
      ImageView playImg = ViewBindings.findChildViewById(rootView, id);
      if (playImg == null) {
        break missingId;
      }

      id = R.id.sharedByTxt;
      TextView sharedByTxt = ViewBindings.findChildViewById(rootView, id);
      if (sharedByTxt == null) {
        break missingId;
      }

      id = R.id.startOptionsBtn;
      ImageView startOptionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (startOptionsBtn == null) {
        break missingId;
      }

      id = R.id.timeTxt;
      TextView timeTxt = ViewBindings.findChildViewById(rootView, id);
      if (timeTxt == null) {
        break missingId;
      }

      id = R.id.title_lay;
      RelativeLayout titleLay = ViewBindings.findChildViewById(rootView, id);
      if (titleLay == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.trashIcon;
      ImageView trashIcon = ViewBindings.findChildViewById(rootView, id);
      if (trashIcon == null) {
        break missingId;
      }

      // Reached only if all fifteen lookups returned non-null; rootView is cast a second time to
      // fill the private root field.
      return new ActivityStreamCardBinding((CardView) rootView, bottomPanelLay, contentLay, cv,
          downloadBtn, iconImg, infoBtn, mediaImg, mediaLoadingProgress, photoLay, playImg,
          sharedByTxt, startOptionsBtn, timeTxt, titleLay, titleTxt, trashIcon);
    }
    // Reached only through a break, so id holds the first missing view's id. For example, if every
    // view but trashIcon is present, id is R.id.trashIcon and the message ends in :id/trashIcon,
    // naming the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
