/*
 * Binds the item_recent_call layout: a root ConstraintLayout and eight children found by id. These
 * include a RelativeTimeTextView from the curioustechizen ago library, a RelativeLayout and a
 * plain divider View. Callers either use an inflate overload or call bind on a view they inflated
 * themselves. On every path, bind checks all eight ids before the private constructor stores them.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.renrovex.R;

public final class ItemRecentCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarImg;

  @NonNull
  public final TextView callsCounterTxt;

  /**
   * Declared as RelativeTimeTextView rather than TextView, so callers can use that class's own
   * API. bind requires the view under dateTxt to be of that class.
   */
  @NonNull
  public final RelativeTimeTextView dateTxt;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final ImageView recentInfoImg;

  @NonNull
  public final RelativeLayout selectedLay;

  @NonNull
  public final TextView topicTxt;

  /**
   * Private, so instances are created only by bind after all lookups succeed.
   */
  private ItemRecentCallBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarImg,
      @NonNull TextView callsCounterTxt, @NonNull RelativeTimeTextView dateTxt,
      @NonNull View dividerView, @NonNull TextView nameTxt, @NonNull ImageView recentInfoImg,
      @NonNull RelativeLayout selectedLay, @NonNull TextView topicTxt) {
    this.rootView = rootView;
    this.avatarImg = avatarImg;
    this.callsCounterTxt = callsCounterTxt;
    this.dateTxt = dateTxt;
    this.dividerView = dividerView;
    this.nameTxt = nameTxt;
    this.recentInfoImg = recentInfoImg;
    this.selectedLay = selectedLay;
    this.topicTxt = topicTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root instead of parent, and parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_recent_call, parent, false);
    // parent must be non-null when attachToParent is true. The root is added before bind verifies
    // its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentCallBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in declared order. The first null jumps past the return with id left at
    // the failing view's id.
    missingId: {
      id = R.id.avatarImg;
      ImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.callsCounterTxt;
      TextView callsCounterTxt = ViewBindings.findChildViewById(rootView, id);
      if (callsCounterTxt == null) {
        break missingId;
      }

      id = R.id.dateTxt;
      RelativeTimeTextView dateTxt = ViewBindings.findChildViewById(rootView, id);
      if (dateTxt == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.nameTxt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.recentInfoImg;
      ImageView recentInfoImg = ViewBindings.findChildViewById(rootView, id);
      if (recentInfoImg == null) {
        break missingId;
      }

      id = R.id.selectedLay;
      // A RelativeLayout is required under this id. Any other class found there fails with
      // ClassCastException.
      RelativeLayout selectedLay = ViewBindings.findChildViewById(rootView, id);
      if (selectedLay == null) {
        break missingId;
      }

      id = R.id.topicTxt;
      TextView topicTxt = ViewBindings.findChildViewById(rootView, id);
      if (topicTxt == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ItemRecentCallBinding((ConstraintLayout) rootView, avatarImg, callsCounterTxt,
          dateTxt, dividerView, nameTxt, recentInfoImg, selectedLay, topicTxt);
    }
    // Example: if topicTxt is the only view absent, seven lookups succeed and the eighth breaks
    // out, so the message names R.id.topicTxt's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
