/*
 * Wraps the temi_shimmer_small_card layout, keeping only its CardView root; there are no child
 * lookups, so bind just checks the root for null and casts it.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.renrovex.R;

public final class TemiShimmerSmallCardBinding {
  private final CardView rootView;

  private TemiShimmerSmallCardBinding(CardView rootView) {
    this.rootView = rootView;
  }

  public View getRoot() {
    return getRootView();
  }

  public CardView getRootView() {
    return rootView;
  }

  public static TemiShimmerSmallCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * As with the other inflate overloads, the root is inflated unattached and added to parent
   * afterwards only when asked.
   */
  public static TemiShimmerSmallCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.temi_shimmer_small_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TemiShimmerSmallCardBinding bind(View rootView) {
    // With no child lookups this null check is the only validation; a root that is not a CardView
    // fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TemiShimmerSmallCardBinding((CardView) rootView);
  }
}
