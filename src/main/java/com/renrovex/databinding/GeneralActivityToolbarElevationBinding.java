/*
 * Binds the general_activity_toolbar_elevation layout: a FrameLayout container and a TopbarView
 * under a LinearLayout root. inflate creates the tree detached, optionally adds it to a parent,
 * and passes it to bind. bind looks up containerLay and then topbarView, and throws for the first
 * one that is absent.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;
import com.renrovex.common.ui.TopbarView;

public final class GeneralActivityToolbarElevationBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, and getRoot returns it with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerLay;

  @NonNull
  public final TopbarView topbarView;

  private GeneralActivityToolbarElevationBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerLay, @NonNull TopbarView topbarView) {
    this.rootView = rootView;
    this.containerLay = containerLay;
    this.topbarView = topbarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralActivityToolbarElevationBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false, so the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralActivityToolbarElevationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the LinearLayout root, not the parent.
    View root = inflater.inflate(R.layout.general_activity_toolbar_elevation, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails at this addView call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralActivityToolbarElevationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.containerLay;
      FrameLayout containerLay = ViewBindings.findChildViewById(rootView, id);
      if (containerLay == null) {
        break missingId;
      }

      id = R.id.topbarView;
      // A view with this id that is not a TopbarView causes a ClassCastException here, not the
      // missing-view exception.
      TopbarView topbarView = ViewBindings.findChildViewById(rootView, id);
      if (topbarView == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; any other root type throws a
      // ClassCastException.
      return new GeneralActivityToolbarElevationBinding((LinearLayout) rootView, containerLay,
          topbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
