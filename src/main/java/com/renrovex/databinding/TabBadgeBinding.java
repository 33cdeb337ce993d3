/*
 * Binds the views of the tab_badge layout, whose root is a RelativeLayout, to typed fields. The
 * inflate overloads build the tree and pass its root to bind. bind requires five descendants by id
 * and throws if any is missing, naming the first one absent; on success it returns an object
 * holding those references and the root.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class TabBadgeBinding {
  /**
   * Root of the tree; getRoot returns it as a View and getRootView as the RelativeLayout it was
   * cast to in bind.
   */
  private final RelativeLayout rootView;

  public final LinearLayout badgeLay;

  public final TextView badgeTxt;

  public final TextView biggerBadgeTxt;

  /**
   * Declared as a plain View, so bind accepts any view type under this id.
   */
  public final View notificationDot;

  public final TextView tabTitleTxt;

  private TabBadgeBinding(RelativeLayout rootView, LinearLayout badgeLay,
      TextView badgeTxt, TextView biggerBadgeTxt, View notificationDot,
      TextView tabTitleTxt) {
    this.rootView = rootView;
    this.badgeLay = badgeLay;
    this.badgeTxt = badgeTxt;
    this.biggerBadgeTxt = biggerBadgeTxt;
    this.notificationDot = notificationDot;
    this.tabTitleTxt = tabTitleTxt;
  }

  public View getRoot() {
    return getRootView();
  }

  public RelativeLayout getRootView() {
    return rootView;
  }

  public static TabBadgeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false at the inflater so the inflated root, not parent, reaches bind;
   * attaching is done afterwards with addView only when requested.
   */
  public static TabBadgeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabBadgeBinding bind(View rootView) {
    // Tracks the current lookup so the error path can name the view whose lookup failed.
    int id;
    missingId: {
      id = R.id.badgeLay;
      LinearLayout badgeLay = ViewBindings.findChildViewById(rootView, id);
      if (badgeLay == null) {
        break missingId;
      }

      id = R.id.badgeTxt;
      TextView badgeTxt = ViewBindings.findChildViewById(rootView, id);
      if (badgeTxt == null) {
        break missingId;
      }

      id = R.id.biggerBadgeTxt;
      TextView biggerBadgeTxt = ViewBindings.findChildViewById(rootView, id);
      if (biggerBadgeTxt == null) {
        break missingId;
      }

      id = R.id.notificationDot;
      View notificationDot = ViewBindings.findChildViewById(rootView, id);
      if (notificationDot == null) {
        break missingId;
      }

      id = R.id.tabTitleTxt;
      TextView tabTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (tabTitleTxt == null) {
        break missingId;
      }

      // All five views were found; the root is cast to RelativeLayout here.
      return new TabBadgeBinding((RelativeLayout) rootView, badgeLay, badgeTxt, biggerBadgeTxt,
          notificationDot, tabTitleTxt);
    }
    // Converts the failing id to its resource name; for example, a missing notificationDot yields
    // a message ending in id/notificationDot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
