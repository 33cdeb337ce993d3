/*
 * Binds the tele_activity_call layout: its RelativeLayout root and the single required FrameLayout
 * tele_container_lay. Inflation always goes through bind, which either returns both references or
 * throws naming the missing id.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class TeleActivityCallBinding {
  private final RelativeLayout rootView;

  public final FrameLayout teleContainerLay;

  private TeleActivityCallBinding(RelativeLayout rootView,
      FrameLayout teleContainerLay) {
    this.rootView = rootView;
    this.teleContainerLay = teleContainerLay;
  }

  public View getRoot() {
    return getRootView();
  }

  public RelativeLayout getRootView() {
    return rootView;
  }

  public static TeleActivityCallBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation. The root is added to it afterwards only
   * when attachToParent is true, and parent must then be non-null.
   */
  public static TeleActivityCallBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tele_activity_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TeleActivityCallBinding bind(View rootView) {
    int id;
    missingId: {
      // With one required view, any failure here reports tele_container_lay.
      id = R.id.tele_container_lay;
      FrameLayout teleContainerLay = ViewBindings.findChildViewById(rootView, id);
      if (teleContainerLay == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout.
      return new TeleActivityCallBinding((RelativeLayout) rootView, teleContainerLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
