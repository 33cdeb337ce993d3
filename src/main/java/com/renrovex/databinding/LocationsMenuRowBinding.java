/*
 * Holds the views of one locations menu row: an image, an info button image and a title text under
 * a RelativeLayout root. The two inflate overloads create the view and hand it to bind. bind
 * resolves the three children by id in declaration order and throws as soon as one is absent.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class LocationsMenuRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView infoBtn;

  @NonNull
  public final AppCompatTextView txtTitle;

  private LocationsMenuRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull ImageView infoBtn, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.infoBtn = infoBtn;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationsMenuRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationsMenuRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. When attachToParent is true the view is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.locations_menu_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationsMenuRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // id is reassigned before each lookup so that, on a break, it still holds the id that was not
    // found. For example, a row lacking only txtTitle passes two lookups and ends with id =
    // R.id.txtTitle.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.infoBtn;
      ImageView infoBtn = ViewBindings.findChildViewById(rootView, id);
      if (infoBtn == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, so a layout whose root is of another type fails
      // with ClassCastException rather than with the missing-view error.
      return new LocationsMenuRowBinding((RelativeLayout) rootView, imageView, infoBtn, txtTitle);
    }
    // getResourceName expands the integer id into its "package:id/name" form, so the exception
    // text says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
