/*
 * Wraps the calls and contacts screen, a RelativeLayout with a tab layout, a pager and a selection
 * top bar with its own buttons and counter text. inflate builds the tree and hands it to bind.
 * bind checks all seven children in order, then casts the root and constructs the binding, so
 * callers get either every view or an exception.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.renrovex.R;
import com.renrovex.common.ui.BadgedTabLayout;

public final class CallsContactFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout backBtn;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final TextView numberSelectedTxt;

  @NonNull
  public final ImageView optionsBtn;

  /**
   * Required by bind even if it is normally hidden: a view whose visibility is gone is still in
   * the tree and satisfies the lookup.
   */
  @NonNull
  public final RelativeLayout selectedTopBar;

  /**
   * A class from com.renrovex.common.ui; the layout must declare that class, or a subclass, at
   * this id or bind fails with ClassCastException.
   */
  @NonNull
  public final BadgedTabLayout tabLay;

  /**
   * The androidx ViewPager class, so the layout's element at this id must be that class or a
   * subclass.
   */
  @NonNull
  public final ViewPager viewPager;

  private CallsContactFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout backBtn, @NonNull ImageView deleteBtn,
      @NonNull TextView numberSelectedTxt, @NonNull ImageView optionsBtn,
      @NonNull RelativeLayout selectedTopBar, @NonNull BadgedTabLayout tabLay,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.deleteBtn = deleteBtn;
    this.numberSelectedTxt = numberSelectedTxt;
    this.optionsBtn = optionsBtn;
    this.selectedTopBar = selectedTopBar;
    this.tabLay = tabLay;
    this.viewPager = viewPager;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallsContactFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated with the parent for layout parameters but not attached, then added by
   * hand, so the binding wraps the screen; attachToParent true needs a non-null parent.
   */
  @NonNull
  public static CallsContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calls_contact_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first absent child in the order below, so fixing one missing id can reveal the
   * next one on the following run.
   */
  @NonNull
  public static CallsContactFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.backBtn;
      FrameLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.numberSelectedTxt;
      TextView numberSelectedTxt = ViewBindings.findChildViewById(rootView, id);
      if (numberSelectedTxt == null) {
        break missingId;
      }

      id = R.id.optionsBtn;
      ImageView optionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (optionsBtn == null) {
        break missingId;
      }

      id = R.id.selectedTopBar;
      RelativeLayout selectedTopBar = ViewBindings.findChildViewById(rootView, id);
      if (selectedTopBar == null) {
        break missingId;
      }

      id = R.id.tabLay;
      BadgedTabLayout tabLay = ViewBindings.findChildViewById(rootView, id);
      if (tabLay == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new CallsContactFragmentBinding((RelativeLayout) rootView, backBtn, deleteBtn,
          numberSelectedTxt, optionsBtn, selectedTopBar, tabLay, viewPager);
    }
    // id holds the id of the lookup that failed; if only viewPager is missing, all six earlier
    // checks pass and the message names :id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
