/*
 * Wraps a layout whose root is itself a single AppCompatTextView, so the binding holds only that
 * root and getRoot returns it. Both inflate overloads build the view and then pass it to bind.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.renrovex.R;

public final class ItemMemberHeaderBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private ItemMemberHeaderBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while a non-null parent still
    // supplies matching layout params.
    View root = inflater.inflate(R.layout.item_member_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups are needed here. The cast throws ClassCastException if the supplied view is
    // not an AppCompatTextView.
    return new ItemMemberHeaderBinding((AppCompatTextView) rootView);
  }
}
