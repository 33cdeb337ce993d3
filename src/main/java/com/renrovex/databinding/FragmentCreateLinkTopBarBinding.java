/*
 * Wraps the fragment_create_link_top_bar layout and keeps direct references to its four required
 * child views, so callers skip repeated lookups. Both inflate methods create the view tree,
 * optionally add it to a parent, and then hand the root to bind. bind resolves each child by id in
 * a fixed order. It either returns a complete instance or throws, so once an object exists every
 * public field is set.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

/**
 * Instances come only from bind, because the constructor is private and bind calls it only after
 * every lookup has succeeded.
 */
public final class FragmentCreateLinkTopBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton clearSearchBtn;

  @NonNull
  public final RelativeLayout searchBar;

  @NonNull
  public final AppCompatEditText searchEt;

  @NonNull
  public final AppCompatTextView titleView;

  private FragmentCreateLinkTopBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton clearSearchBtn, @NonNull RelativeLayout searchBar,
      @NonNull AppCompatEditText searchEt, @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.clearSearchBtn = clearSearchBtn;
    this.searchBar = searchBar;
    this.searchEt = searchEt;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateLinkTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateLinkTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when a parent is given, so the parent only supplies layout
    // params and the call returns the layout's own root rather than the parent; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.fragment_create_link_top_bar, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateLinkTopBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.clearSearchBtn;
      // findChildViewById searches the root's descendants, not the root itself.
      AppCompatImageButton clearSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchBtn == null) {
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

      id = R.id.titleView;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException.
      return new FragmentCreateLinkTopBarBinding((ConstraintLayout) rootView, clearSearchBtn,
          searchBar, searchEt, titleView);
    }
    // id still holds the lookup that failed. For example, if searchBar is absent, clearSearchBtn
    // was found and id is R.id.searchBar, so that entry's full resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
