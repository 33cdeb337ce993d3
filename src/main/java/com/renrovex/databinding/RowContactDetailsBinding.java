/*
 * Wraps one inflated row_contact_details layout and gives direct access to its three child views.
 * inflate builds the row and passes its root to bind. bind checks each child ID in turn and either
 * returns a fully populated instance or throws naming the first ID it could not find.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class RowContactDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactBtn;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final ImageView numberImg;

  private RowContactDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contactBtn, @NonNull TextView nameTxt, @NonNull ImageView numberImg) {
    this.rootView = rootView;
    this.contactBtn = contactBtn;
    this.nameTxt = nameTxt;
    this.numberImg = numberImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowContactDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is supplied, it provides layout parameters for the row root even though
    // attaching is left to the caller's flag.
    View root = inflater.inflate(R.layout.row_contact_details, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowContactDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so breaking out of this block leaves id set to the missing
    // view for the message below.
    missingId: {
      id = R.id.contactBtn;
      TextView contactBtn = ViewBindings.findChildViewById(rootView, id);
      if (contactBtn == null) {
        break missingId;
      }

      id = R.id.nameTxt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.numberImg;
      ImageView numberImg = ViewBindings.findChildViewById(rootView, id);
      if (numberImg == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new RowContactDetailsBinding((LinearLayout) rootView, contactBtn, nameTxt, numberImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
