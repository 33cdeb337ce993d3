/*
 * Binds the selfie_done_fragment layout: a ConstraintLayout root holding header and footer
 * containers, two image buttons, a title and a CropIwaView from the cropiwa library. inflate
 * builds the tree and passes its root to bind. bind resolves each child by ID in a fixed order and
 * only builds the instance once all six are found, so none of the public fields is ever null.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;
import com.steelkiwi.cropiwa.CropIwaView;

public final class SelfieDoneFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton acceptPhotoBtn;

  /**
   * Typed as the library's CropIwaView, so the layout element with this ID must be that class or a
   * subclass; a different class would fail where the lookup result is assigned.
   */
  @NonNull
  public final CropIwaView cropiwaPhotoImg;

  @NonNull
  public final ImageButton deletePhotoBtn;

  @NonNull
  public final ConstraintLayout footerLay;

  @NonNull
  public final LinearLayout headerLay;

  @NonNull
  public final TextView titleTxt;

  /**
   * Private, so the only instances are the ones bind builds from views it has checked.
   */
  private SelfieDoneFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton acceptPhotoBtn, @NonNull CropIwaView cropiwaPhotoImg,
      @NonNull ImageButton deletePhotoBtn, @NonNull ConstraintLayout footerLay,
      @NonNull LinearLayout headerLay, @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.acceptPhotoBtn = acceptPhotoBtn;
    this.cropiwaPhotoImg = cropiwaPhotoImg;
    this.deletePhotoBtn = deletePhotoBtn;
    this.footerLay = footerLay;
    this.headerLay = headerLay;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelfieDoneFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelfieDoneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the root view, not the parent; when attachToParent is
    // true, the parent must be non-null for the manual addView.
    View root = inflater.inflate(R.layout.selfie_done_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelfieDoneFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block with one exit per lookup. id is set before each search, so after a break it
    // names the first missing view. If acceptPhotoBtn is present but cropiwaPhotoImg is not, the
    // message reports cropiwaPhotoImg.
    missingId: {
      id = R.id.acceptPhotoBtn;
      ImageButton acceptPhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptPhotoBtn == null) {
        break missingId;
      }

      id = R.id.cropiwaPhotoImg;
      CropIwaView cropiwaPhotoImg = ViewBindings.findChildViewById(rootView, id);
      if (cropiwaPhotoImg == null) {
        break missingId;
      }

      id = R.id.deletePhotoBtn;
      ImageButton deletePhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (deletePhotoBtn == null) {
        break missingId;
      }

      // footerLay is a nested ConstraintLayout found by ID, separate from the root, which is also
      // a ConstraintLayout.
      id = R.id.footerLay;
      ConstraintLayout footerLay = ViewBindings.findChildViewById(rootView, id);
      if (footerLay == null) {
        break missingId;
      }

      id = R.id.headerLay;
      LinearLayout headerLay = ViewBindings.findChildViewById(rootView, id);
      if (headerLay == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new SelfieDoneFragmentBinding((ConstraintLayout) rootView, acceptPhotoBtn,
          cropiwaPhotoImg, deletePhotoBtn, footerLay, headerLay, titleTxt);
    }
    // Turns the numeric ID into its resource name for a readable NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
