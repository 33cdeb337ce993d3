/*
 * Binds the organization_list_fragment layout to typed references for its six required children: a
 * clear button, a no-results label, a RecyclerView, a search field, the search container and a
 * TopbarView. inflate creates the views and delegates to bind. bind looks the children up in a
 * fixed order and builds the instance only when all six exist, so callers can use any field
 * without a null check.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;
import com.renrovex.common.ui.TopbarView;

public final class OrganizationListFragmentBinding implements ViewBinding {
  /**
   * Cast to ConstraintLayout in bind and returned by getRoot with that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton clearSearchBtn;

  @NonNull
  public final TextView noResultsTxt;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final TopbarView topbarView;

  /**
   * Reached only from bind, once all six children have been found, so each public field is
   * non-null.
   */
  private OrganizationListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton clearSearchBtn, @NonNull TextView noResultsTxt,
      @NonNull RecyclerView recyclerView, @NonNull EditText searchEt,
      @NonNull RelativeLayout searchLayout, @NonNull TopbarView topbarView) {
    this.rootView = rootView;
    this.clearSearchBtn = clearSearchBtn;
    this.noResultsTxt = noResultsTxt;
    this.recyclerView = recyclerView;
    this.searchEt = searchEt;
    this.searchLayout = searchLayout;
    this.topbarView = topbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrganizationListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, no attaching; the caller adds getRoot() to a container
    // itself if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrganizationListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params because attachToRoot is false; attaching happens
    // through addView, which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.organization_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrganizationListFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The order of the steps in this block sets which ID is reported. If both searchEt and
    // topbarView are absent, the break at searchEt fires first and only searchEt appears in the
    // message.
    missingId: {
      id = R.id.clearSearchBtn;
      // findChildViewById is generic, so the result is cast to ImageButton at this assignment; a
      // view with this ID but a different class throws ClassCastException instead of breaking out.
      ImageButton clearSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchBtn == null) {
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

      id = R.id.searchLayout;
      RelativeLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.topbarView;
      // TopbarView is a custom view class, and it is resolved and cast just like the platform
      // widgets.
      TopbarView topbarView = ViewBindings.findChildViewById(rootView, id);
      if (topbarView == null) {
        break missingId;
      }

      // Runs only when no break fired, which means all six locals are non-null here.
      return new OrganizationListFragmentBinding((ConstraintLayout) rootView, clearSearchBtn,
          noResultsTxt, recyclerView, searchEt, searchLayout, topbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
