/*
 * Binds the contact_details_recent_call_footer layout, which exposes no child views, so the
 * binding holds only the root. The one-argument inflate passes null and false, both inflate paths
 * end in bind, and bind checks only that the root is non-null.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renrovex.R;

public final class ContactDetailsRecentCallFooterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ContactDetailsRecentCallFooterBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactDetailsRecentCallFooterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactDetailsRecentCallFooterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards gives a single path into bind, whether or
    // not the view ends up attached.
    View root = inflater.inflate(R.layout.contact_details_recent_call_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactDetailsRecentCallFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContactDetailsRecentCallFooterBinding(rootView);
  }
}
