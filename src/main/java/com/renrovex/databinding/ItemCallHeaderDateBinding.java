/*
 * Binds the item_call_header_date layout, a lone AppCompatTextView root, so the binding exposes
 * just that view through getRoot and getRoot_2.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.renrovex.R;

public final class ItemCallHeaderDateBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private ItemCallHeaderDateBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    // Same object as getRoot_2, widened to View.
    return getRoot_2();
  }

  @NonNull
  public AppCompatTextView getRoot_2() {
    return rootView;
  }

  @NonNull
  public static ItemCallHeaderDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallHeaderDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters. Attaching is left to addView below, so bind always
    // receives the inflated root itself.
    View root = inflater.inflate(R.layout.item_call_header_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallHeaderDateBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type makes this cast throw ClassCastException.
    return new ItemCallHeaderDateBinding((AppCompatTextView) rootView);
  }
}
