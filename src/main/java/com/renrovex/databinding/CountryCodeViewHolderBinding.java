/*
 * Binds the country_code_view_holder layout, a FrameLayout containing a RelativeLayout and text
 * views for the country code, its first letter and its name. Both inflate overloads create the
 * tree detached, attach it only when asked, and pass it to bind. bind looks up the four children
 * by ID in a fixed order. It either returns a binding with every field set or throws naming the
 * first missing ID.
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

import com.renrovex.R;

public final class CountryCodeViewHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView countryCodeTxt;

  @NonNull
  public final TextView countryFirstLetterTxt;

  /**
   * A RelativeLayout exposed beside the text views; it is found by its own ID from the root, like
   * the others.
   */
  @NonNull
  public final RelativeLayout countryLay;

  @NonNull
  public final TextView countryNameTxt;

  private CountryCodeViewHolderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView countryCodeTxt, @NonNull TextView countryFirstLetterTxt,
      @NonNull RelativeLayout countryLay, @NonNull TextView countryNameTxt) {
    this.rootView = rootView;
    this.countryCodeTxt = countryCodeTxt;
    this.countryFirstLetterTxt = countryFirstLetterTxt;
    this.countryLay = countryLay;
    this.countryNameTxt = countryNameTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryCodeViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryCodeViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root rather than the parent, which bind
    // requires.
    View root = inflater.inflate(R.layout.country_code_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryCodeViewHolderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Checks run in this order: code, first letter, layout, then name. With both countryLay and
    // countryNameTxt absent, the message names countryLay.
    missingId: {
      id = R.id.countryCodeTxt;
      TextView countryCodeTxt = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeTxt == null) {
        break missingId;
      }

      id = R.id.countryFirstLetterTxt;
      TextView countryFirstLetterTxt = ViewBindings.findChildViewById(rootView, id);
      if (countryFirstLetterTxt == null) {
        break missingId;
      }

      id = R.id.countryLay;
      RelativeLayout countryLay = ViewBindings.findChildViewById(rootView, id);
      if (countryLay == null) {
        break missingId;
      }

      id = R.id.countryNameTxt;
      TextView countryNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (countryNameTxt == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a FrameLayout.
      return new CountryCodeViewHolderBinding((FrameLayout) rootView, countryCodeTxt,
          countryFirstLetterTxt, countryLay, countryNameTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
