/*
 * Wraps the contact_details_fragment layout, whose root is itself a RecyclerView, so the list
 * field and the root are the same object. Callers either use one of the inflate overloads, which
 * both end in bind, or call bind on a view they already hold.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renrovex.R;

public final class ContactDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView contactDetailList;

  private ContactDetailsFragmentBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView contactDetailList) {
    this.rootView = rootView;
    this.contactDetailList = contactDetailList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout parameters, and the
    // view is added by hand afterwards only when asked.
    View root = inflater.inflate(R.layout.contact_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactDetailsFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed here: the root is cast once and stored under both fields.
    RecyclerView contactDetailList = (RecyclerView) rootView;

    return new ContactDetailsFragmentBinding((RecyclerView) rootView, contactDetailList);
  }
}
