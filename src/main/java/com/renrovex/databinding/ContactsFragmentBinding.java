/*
 * Binds the contacts_fragment layout, a LinearLayout holding a search field with its clear button,
 * a results list, a no-results text, and two empty-state layouts plus an allow text. Both inflate
 * overloads build the view tree detached and pass it to bind. bind looks up the seven child views
 * one by one and throws on the first that is absent. A caller gets either a binding with every
 * field set or an exception, never a partly filled binding.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class ContactsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allowTxt;

  @NonNull
  public final ImageButton clearSearchBtn;

  @NonNull
  public final LinearLayout noContactsLay;

  @NonNull
  public final LinearLayout noContactsPermissionNoRobotLay;

  @NonNull
  public final TextView noResultsTxt;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchEt;

  private ContactsFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView allowTxt,
      @NonNull ImageButton clearSearchBtn, @NonNull LinearLayout noContactsLay,
      @NonNull LinearLayout noContactsPermissionNoRobotLay, @NonNull TextView noResultsTxt,
      @NonNull RecyclerView recyclerView, @NonNull EditText searchEt) {
    this.rootView = rootView;
    this.allowTxt = allowTxt;
    this.clearSearchBtn = clearSearchBtn;
    this.noContactsLay = noContactsLay;
    this.noContactsPermissionNoRobotLay = noContactsPermissionNoRobotLay;
    this.noResultsTxt = noResultsTxt;
    this.recyclerView = recyclerView;
    this.searchEt = searchEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contacts_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookup order decides which ID is reported when several views are missing. If both
    // noResultsTxt and searchEt are absent, the error names noResultsTxt because it is checked
    // first.
    missingId: {
      id = R.id.allowTxt;
      TextView allowTxt = ViewBindings.findChildViewById(rootView, id);
      if (allowTxt == null) {
        break missingId;
      }

      id = R.id.clearSearchBtn;
      ImageButton clearSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchBtn == null) {
        break missingId;
      }

      id = R.id.noContactsLay;
      LinearLayout noContactsLay = ViewBindings.findChildViewById(rootView, id);
      if (noContactsLay == null) {
        break missingId;
      }

      id = R.id.noContactsPermissionNoRobotLay;
      LinearLayout noContactsPermissionNoRobotLay = ViewBindings.findChildViewById(rootView, id);
      if (noContactsPermissionNoRobotLay == null) {
        break missingId;
      }

      id = R.id.noResultsTxt;
      TextView noResultsTxt = ViewBindings.findChildViewById(rootView, id);
      if (noResultsTxt == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchEt;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here. A layout whose root is another type would fail with
      // a ClassCastException at this point.
      return new ContactsFragmentBinding((LinearLayout) rootView, allowTxt, clearSearchBtn,
          noContactsLay, noContactsPermissionNoRobotLay, noResultsTxt, recyclerView, searchEt);
    }
    // This line is reached only through a break, so id is the last ID assigned before the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
