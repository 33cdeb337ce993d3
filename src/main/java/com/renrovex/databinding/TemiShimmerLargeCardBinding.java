/*
 * Binds the temi_shimmer_large_card layout, rooted at a CardView, to three plain View placeholders
 * and a Guideline. The inflate overloads build the tree and hand its root to bind. bind resolves
 * connectLay, customiseLay, membersLay and vCenter in that order, returning the binding only when
 * all four exist and otherwise throwing with the first missing id's resource name.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class TemiShimmerLargeCardBinding {
  private final CardView rootView;

  /**
   * connectLay, customiseLay and membersLay are typed as View, so any view class under these ids
   * is accepted.
   */
  public final View connectLay;

  public final View customiseLay;

  public final View membersLay;

  /**
   * A Guideline is itself a View, so it is found by the same id lookup as the other fields.
   */
  public final Guideline vCenter;

  private TemiShimmerLargeCardBinding(CardView rootView, View connectLay,
      View customiseLay, View membersLay, Guideline vCenter) {
    this.rootView = rootView;
    this.connectLay = connectLay;
    this.customiseLay = customiseLay;
    this.membersLay = membersLay;
    this.vCenter = vCenter;
  }

  public View getRoot() {
    return getRootView();
  }

  public CardView getRootView() {
    return rootView;
  }

  public static TemiShimmerLargeCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is always inflated detached and added to parent only afterwards, which requires a
   * non-null parent when attachToParent is true.
   */
  public static TemiShimmerLargeCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.temi_shimmer_large_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TemiShimmerLargeCardBinding bind(View rootView) {
    // Records each id before its lookup so the failure message below can name it.
    int id;
    missingId: {
      id = R.id.connectLay;
      View connectLay = ViewBindings.findChildViewById(rootView, id);
      if (connectLay == null) {
        break missingId;
      }

      id = R.id.customiseLay;
      View customiseLay = ViewBindings.findChildViewById(rootView, id);
      if (customiseLay == null) {
        break missingId;
      }

      id = R.id.membersLay;
      View membersLay = ViewBindings.findChildViewById(rootView, id);
      if (membersLay == null) {
        break missingId;
      }

      id = R.id.vCenter;
      Guideline vCenter = ViewBindings.findChildViewById(rootView, id);
      if (vCenter == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException.
      return new TemiShimmerLargeCardBinding((CardView) rootView, connectLay, customiseLay,
          membersLay, vCenter);
    }
    // For instance, if only vCenter is absent, the three layouts are found first and the message
    // then ends in id/vCenter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
