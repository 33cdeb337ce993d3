/*
 * Binds the photo_picker_item layout, rooted in the app's SquareRelativeLayout, exposing a count
 * text and two image views. The no-parent inflate delegates to the three-argument one, which
 * inflates, optionally attaches, then calls bind. bind can also be used alone on a view already
 * inflated from this layout.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;
import com.renrovex.common.ui.SquareRelativeLayout;

public final class PhotoPickerItemBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final TextView countTxt;

  @NonNull
  public final ImageView photoImg;

  @NonNull
  public final ImageView selectedImg;

  private PhotoPickerItemBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull TextView countTxt, @NonNull ImageView photoImg, @NonNull ImageView selectedImg) {
    this.rootView = rootView;
    this.countTxt = countTxt;
    this.photoImg = photoImg;
    this.selectedImg = selectedImg;
  }

  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photo_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoPickerItemBinding bind(@NonNull View rootView) {
    int id;
    // Checks countTxt, photoImg and selectedImg in that order. id is updated before each search,
    // so on the first null the break leaves it pointing at the missing view for the message below.
    missingId: {
      id = R.id.countTxt;
      TextView countTxt = ViewBindings.findChildViewById(rootView, id);
      if (countTxt == null) {
        break missingId;
      }

      id = R.id.photoImg;
      ImageView photoImg = ViewBindings.findChildViewById(rootView, id);
      if (photoImg == null) {
        break missingId;
      }

      id = R.id.selectedImg;
      ImageView selectedImg = ViewBindings.findChildViewById(rootView, id);
      if (selectedImg == null) {
        break missingId;
      }

      // The root must be a SquareRelativeLayout or this cast throws ClassCastException.
      return new PhotoPickerItemBinding((SquareRelativeLayout) rootView, countTxt, photoImg,
          selectedImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
