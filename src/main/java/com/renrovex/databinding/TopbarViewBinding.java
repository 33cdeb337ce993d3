/*
 * Binds the topbar_view layout: a LinearLayout root and fourteen named child views such as
 * buttons, images, texts and containers. Either inflate overload builds the tree and passes it to
 * bind. bind resolves each id in field order and either constructs an instance or throws an
 * exception naming the id it stopped at. Every reference is final and assigned once by the private
 * constructor, and bind is the only caller of that constructor.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class TopbarViewBinding {
  /**
   * Only reachable through getRoot. bind casts the view it receives to LinearLayout, so the
   * layout's root must be one. titleLay is a different LinearLayout found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView counterTxt;

  @NonNull
  public final ImageView endOptionsBtn;

  @NonNull
  public final ImageView iconImg;

  /**
   * Typed as RelativeLayout, so whatever view carries this id in the layout must be a
   * RelativeLayout or a subclass of it.
   */
  @NonNull
  public final RelativeLayout optionBtn;

  @NonNull
  public final ImageView optionBtnImg;

  @NonNull
  public final TextView optionBtnText;

  @NonNull
  public final ImageView optionImg;

  @NonNull
  public final ImageView startOptionsBtn;

  @NonNull
  public final TextView timeTxt;

  /**
   * A FrameLayout under its own id. Like every other field here, it must exist, or bind throws.
   */
  @NonNull
  public final FrameLayout titleExtraFrame;

  @NonNull
  public final LinearLayout titleLay;

  @NonNull
  public final TextView titleTxt;

  /**
   * A RelativeLayout looked up beneath the root. It is a distinct view from the root, which is a
   * LinearLayout.
   */
  @NonNull
  public final RelativeLayout topbarViewContainer;

  /**
   * The parameter order matches the argument list in bind. Adding or removing a view means
   * changing the fields, this signature, the assignments and that call together.
   */
  private TopbarViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextView counterTxt, @NonNull ImageView endOptionsBtn, @NonNull ImageView iconImg,
      @NonNull RelativeLayout optionBtn, @NonNull ImageView optionBtnImg,
      @NonNull TextView optionBtnText, @NonNull ImageView optionImg,
      @NonNull ImageView startOptionsBtn, @NonNull TextView timeTxt,
      @NonNull FrameLayout titleExtraFrame, @NonNull LinearLayout titleLay,
      @NonNull TextView titleTxt, @NonNull RelativeLayout topbarViewContainer) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.counterTxt = counterTxt;
    this.endOptionsBtn = endOptionsBtn;
    this.iconImg = iconImg;
    this.optionBtn = optionBtn;
    this.optionBtnImg = optionBtnImg;
    this.optionBtnText = optionBtnText;
    this.optionImg = optionImg;
    this.startOptionsBtn = startOptionsBtn;
    this.timeTxt = timeTxt;
    this.titleExtraFrame = titleExtraFrame;
    this.titleLay = titleLay;
    this.titleTxt = titleTxt;
    this.topbarViewContainer = topbarViewContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopbarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root has no parent layout params and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching so that inflate returns this layout's own root rather than
    // the parent. Attaching is then done separately by addView.
    View root = inflater.inflate(R.layout.topbar_view, parent, false);
    // Precondition: parent must be non-null when attachToParent is true. Attachment happens before
    // bind, so the view remains in the parent even if binding then fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopbarViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id still holding the id just tried. The constructor runs
    // only after all fourteen children are found.
    missingId: {
      id = R.id.backBtn;
      // The generic result is cast to ImageView on assignment. A view with this id but of another
      // class throws a ClassCastException instead of being reported as missing.
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.counterTxt;
      TextView counterTxt = ViewBindings.findChildViewById(rootView, id);
      if (counterTxt == null) {
        break missingId;
      }

      id = R.id.endOptionsBtn;
      ImageView endOptionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (endOptionsBtn == null) {
        break missingId;
      }

      id = R.id.iconImg;
      ImageView iconImg = ViewBindings.findChildViewById(rootView, id);
      if (iconImg == null) {
        break missingId;
      }

      id = R.id.optionBtn;
      RelativeLayout optionBtn = ViewBindings.findChildViewById(rootView, id);
      if (optionBtn == null) {
        break missingId;
      }

      id = R.id.optionBtnImg;
      ImageView optionBtnImg = ViewBindings.findChildViewById(rootView, id);
      if (optionBtnImg == null) {
        break missingId;
      }

      id = R.id.optionBtnText;
      TextView optionBtnText = ViewBindings.findChildViewById(rootView, id);
      if (optionBtnText == null) {
        break missingId;
      }

      id = R.id.optionImg;
      ImageView optionImg = ViewBindings.findChildViewById(rootView, id);
      if (optionImg == null) {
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

      id = R.id.titleExtraFrame;
      FrameLayout titleExtraFrame = ViewBindings.findChildViewById(rootView, id);
      if (titleExtraFrame == null) {
        break missingId;
      }

      id = R.id.titleLay;
      LinearLayout titleLay = ViewBindings.findChildViewById(rootView, id);
      if (titleLay == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.topbarViewContainer;
      RelativeLayout topbarViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (topbarViewContainer == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after every child is found, so a root of the wrong
      // class surfaces as a ClassCastException here.
      return new TopbarViewBinding((LinearLayout) rootView, backBtn, counterTxt, endOptionsBtn,
          iconImg, optionBtn, optionBtnImg, optionBtnText, optionImg, startOptionsBtn, timeTxt,
          titleExtraFrame, titleLay, titleTxt, topbarViewContainer);
    }
    // Reached only through a break. The int id becomes "package:id/name" text. For example, a
    // layout that has backBtn but lacks counterTxt yields a message ending in "id/counterTxt".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
