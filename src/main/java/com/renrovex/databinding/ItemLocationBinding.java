/*
 * Binds item_location: a RelativeLayout root with three ImageViews, a nested RelativeLayout, a
 * ProgressBar and a TextView. bind searches for six children by id. It treats the root itself as
 * locationItemLay, so six of the seven public fields come from lookups. inflate creates the tree
 * and delegates to bind, so a missing child fails the same way on both routes.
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
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class ItemLocationBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnInfo;

  @NonNull
  public final RelativeLayout btnLocation;

  @NonNull
  public final ImageView locationImg;

  /**
   * Same object as rootView. bind takes it from the root, not from a search.
   */
  @NonNull
  public final RelativeLayout locationItemLay;

  @NonNull
  public final ProgressBar locationItemProg;

  @NonNull
  public final TextView locationTextTxt;

  private ItemLocationBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnDelete,
      @NonNull ImageView btnInfo, @NonNull RelativeLayout btnLocation,
      @NonNull ImageView locationImg, @NonNull RelativeLayout locationItemLay,
      @NonNull ProgressBar locationItemProg, @NonNull TextView locationTextTxt) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnInfo = btnInfo;
    this.btnLocation = btnLocation;
    this.locationImg = locationImg;
    this.locationItemLay = locationItemLay;
    this.locationItemProg = locationItemProg;
    this.locationTextTxt = locationTextTxt;
  }

  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public RelativeLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static ItemLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters. The view is added by addView when attachToParent is
    // true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with id set to the missing view's id.
    int id;
    missingId: {
      // Lookups run in the order written, and the first null stops the block. If btnInfo and
      // locationImg are both absent, the message names btnInfo.
      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnInfo;
      ImageView btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btnLocation;
      RelativeLayout btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.locationImg;
      ImageView locationImg = ViewBindings.findChildViewById(rootView, id);
      if (locationImg == null) {
        break missingId;
      }

      // Casts the root with no lookup and leaves id unchanged. If the first four lookups succeed
      // but the root is not a RelativeLayout, ClassCastException is thrown here.
      RelativeLayout locationItemLay = (RelativeLayout) rootView;

      id = R.id.locationItemProg;
      ProgressBar locationItemProg = ViewBindings.findChildViewById(rootView, id);
      if (locationItemProg == null) {
        break missingId;
      }

      id = R.id.locationTextTxt;
      TextView locationTextTxt = ViewBindings.findChildViewById(rootView, id);
      if (locationTextTxt == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as locationItemLay, so both fields refer to one
      // object.
      return new ItemLocationBinding((RelativeLayout) rootView, btnDelete, btnInfo, btnLocation,
          locationImg, locationItemLay, locationItemProg, locationTextTxt);
    }
    // getResourceName gives the package:type/name form of whichever id was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
