/*
 * Binds the item_call_footer_user_extra_info layout, whose root is itself an AppCompatTextView, so
 * the binding holds only that view and bind searches for no children.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.renrovex.R;

public final class ItemCallFooterUserExtraInfoBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private ItemCallFooterUserExtraInfoBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public AppCompatTextView getRoot_2() {
    return rootView;
  }

  @NonNull
  public static ItemCallFooterUserExtraInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallFooterUserExtraInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout parameters here. The view is attached by addView when
    // attachToParent is true, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.item_call_footer_user_extra_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallFooterUserExtraInfoBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming rootView. A root of another view type fails
    // later, at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemCallFooterUserExtraInfoBinding((AppCompatTextView) rootView);
  }
}
