/*
 * Binds the fragment_member_permission_settings layout, exposing a search field, its clear button
 * and bar, a RecyclerView and a no-results text. inflate produces the root and passes it to bind.
 * bind looks up the five children in a fixed order and either builds the binding or throws on the
 * first missing id. Fields are final and set once, so a binding keeps the views it found when bind
 * ran.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class FragmentMemberPermissionSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton clearSearchBtn;

  /**
   * Only the reference is held here; nothing in this class configures the list.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView noResultsTxt;

  @NonNull
  public final RelativeLayout searchBar;

  @NonNull
  public final AppCompatEditText searchEt;

  /**
   * Private, so bind is the only way to get an instance with all five views present.
   */
  private FragmentMemberPermissionSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton clearSearchBtn, @NonNull RecyclerView list,
      @NonNull TextView noResultsTxt, @NonNull RelativeLayout searchBar,
      @NonNull AppCompatEditText searchEt) {
    this.rootView = rootView;
    this.clearSearchBtn = clearSearchBtn;
    this.list = list;
    this.noResultsTxt = noResultsTxt;
    this.searchBar = searchBar;
    this.searchEt = searchEt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemberPermissionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberPermissionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; false keeps the inflated root as the return value,
    // so bind sees the ConstraintLayout and not the parent.
    View root = inflater.inflate(R.layout.fragment_member_permission_settings, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberPermissionSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.clearSearchBtn;
      AppCompatImageButton clearSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchBtn == null) {
        break missingId;
      }

      id = R.id.list;
      // The view with id list must be a RecyclerView or a subclass. Otherwise this assignment
      // fails with a ClassCastException rather than the missing-view exception.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.noResultsTxt;
      TextView noResultsTxt = ViewBindings.findChildViewById(rootView, id);
      if (noResultsTxt == null) {
        break missingId;
      }

      id = R.id.searchBar;
      RelativeLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchEt;
      AppCompatEditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentMemberPermissionSettingsBinding((ConstraintLayout) rootView, clearSearchBtn,
          list, noResultsTxt, searchBar, searchEt);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing noResultsTxt
    // is reported by that entry's name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
