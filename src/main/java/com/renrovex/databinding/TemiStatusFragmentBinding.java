/*
 * Binds the temi_status_fragment layout to public final fields: a RelativeLayout root carrying
 * fifteen required descendants. These include image buttons, an edit text, a CircleImageView, a
 * progress bar, a RecyclerView and two constraint Groups. The inflate overloads create the tree
 * and pass its root to bind. bind resolves every id in a fixed order, stops at the first one
 * absent and throws NullPointerException with its resource name; only otherwise does it construct
 * the binding.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class TemiStatusFragmentBinding {
  /**
   * Root of the whole tree; getRootView exposes it as a RelativeLayout and getRoot as a View.
   */
  private final RelativeLayout rootView;

  public final AppCompatImageButton backButton;

  public final AppCompatImageButton btnSearchBar;

  public final AppCompatEditText editTextSearchBar;

  public final AppCompatTextView emptySearchResult;

  public final AppCompatImageView iconOrgRegion;

  /**
   * CircleImageView comes from a separate library, yet bind finds it through the same generic
   * lookup as the platform views.
   */
  public final CircleImageView iconOrganization;

  public final AppCompatTextView iconOrganizationInitials;

  public final ProgressBar loadingProgressBar;

  public final ImageView showTemiCardImg;

  public final ImageView showTemiListImg;

  public final RecyclerView temiRecyclerView;

  public final TextView title;

  /**
   * Group is a ConstraintLayout helper with its own id, so it is looked up and bound like any
   * other view.
   */
  public final Group titleGroupDefault;

  public final Group titleGroupSearch;

  public final ConstraintLayout topBar;

  /**
   * Private: instances are created only by bind after every view has been found, so no field is
   * ever null.
   */
  private TemiStatusFragmentBinding(RelativeLayout rootView,
      AppCompatImageButton backButton, AppCompatImageButton btnSearchBar,
      AppCompatEditText editTextSearchBar, AppCompatTextView emptySearchResult,
      AppCompatImageView iconOrgRegion, CircleImageView iconOrganization,
      AppCompatTextView iconOrganizationInitials, ProgressBar loadingProgressBar,
      ImageView showTemiCardImg, ImageView showTemiListImg,
      RecyclerView temiRecyclerView, TextView title, Group titleGroupDefault,
      Group titleGroupSearch, ConstraintLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.btnSearchBar = btnSearchBar;
    this.editTextSearchBar = editTextSearchBar;
    this.emptySearchResult = emptySearchResult;
    this.iconOrgRegion = iconOrgRegion;
    this.iconOrganization = iconOrganization;
    this.iconOrganizationInitials = iconOrganizationInitials;
    this.loadingProgressBar = loadingProgressBar;
    this.showTemiCardImg = showTemiCardImg;
    this.showTemiListImg = showTemiListImg;
    this.temiRecyclerView = temiRecyclerView;
    this.title = title;
    this.titleGroupDefault = titleGroupDefault;
    this.titleGroupSearch = titleGroupSearch;
    this.topBar = topBar;
  }

  public View getRoot() {
    return getRootView();
  }

  public RelativeLayout getRootView() {
    return rootView;
  }

  /**
   * Passes a null parent, so the layout's root has no container layout params until it is attached
   * elsewhere.
   */
  public static TemiStatusFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false at the inflater even when attachToParent is true, so bind receives the
   * inflated root rather than parent. addView then attaches it, which needs a non-null parent.
   */
  public static TemiStatusFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.temi_status_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TemiStatusFragmentBinding bind(View rootView) {
    // id is reassigned before each of the fifteen lookups, so on any break it names the view that
    // was not found.
    int id;
    missingId: {
      // Lookups follow the field order; if backButton and topBar were both missing, only
      // backButton would be reported.
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btnSearchBar;
      AppCompatImageButton btnSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchBar == null) {
        break missingId;
      }

      id = R.id.editTextSearchBar;
      AppCompatEditText editTextSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearchBar == null) {
        break missingId;
      }

      id = R.id.emptySearchResult;
      AppCompatTextView emptySearchResult = ViewBindings.findChildViewById(rootView, id);
      if (emptySearchResult == null) {
        break missingId;
      }

      id = R.id.iconOrgRegion;
      AppCompatImageView iconOrgRegion = ViewBindings.findChildViewById(rootView, id);
      if (iconOrgRegion == null) {
        break missingId;
      }

      id = R.id.iconOrganization;
      // findChildViewById is generic, so the cast to CircleImageView happens at this assignment. A
      // view of another type under this id throws ClassCastException rather than the missing-view
      // error.
      CircleImageView iconOrganization = ViewBindings.findChildViewById(rootView, id);
      if (iconOrganization == null) {
        break missingId;
      }

      id = R.id.iconOrganizationInitials;
      AppCompatTextView iconOrganizationInitials = ViewBindings.findChildViewById(rootView, id);
      if (iconOrganizationInitials == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.showTemiCardImg;
      ImageView showTemiCardImg = ViewBindings.findChildViewById(rootView, id);
      if (showTemiCardImg == null) {
        break missingId;
      }

      id = R.id.showTemiListImg;
      ImageView showTemiListImg = ViewBindings.findChildViewById(rootView, id);
      if (showTemiListImg == null) {
        break missingId;
      }

      id = R.id.temiRecyclerView;
      RecyclerView temiRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (temiRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleGroupDefault;
      // A missing Group ends binding exactly as a missing visible view does.
      Group titleGroupDefault = ViewBindings.findChildViewById(rootView, id);
      if (titleGroupDefault == null) {
        break missingId;
      }

      id = R.id.titleGroupSearch;
      Group titleGroupSearch = ViewBindings.findChildViewById(rootView, id);
      if (titleGroupSearch == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only with all fifteen references non-null; the root is cast to RelativeLayout
      // here.
      return new TemiStatusFragmentBinding((RelativeLayout) rootView, backButton, btnSearchBar,
          editTextSearchBar, emptySearchResult, iconOrgRegion, iconOrganization,
          iconOrganizationInitials, loadingProgressBar, showTemiCardImg, showTemiListImg,
          temiRecyclerView, title, titleGroupDefault, titleGroupSearch, topBar);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry; for
    // example, a tree lacking titleGroupSearch gives a message ending in id/titleGroupSearch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
