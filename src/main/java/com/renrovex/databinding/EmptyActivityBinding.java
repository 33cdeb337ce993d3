/*
 * Wraps the empty_activity layout, whose root FrameLayout is itself the container. Because of
 * this, getRoot and containerLay return the same view. inflate ends in bind, and bind looks up no
 * children.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renrovex.R;

public final class EmptyActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerLay;

  private EmptyActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerLay) {
    this.rootView = rootView;
    this.containerLay = containerLay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_activity, parent, false);
    if (attachToParent) {
      // Attaching requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyActivityBinding bind(@NonNull View rootView) {
    // Casting null never fails, so without this check a null root would yield a binding whose
    // fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself rather than a child found by id, and a root of any other
    // type throws ClassCastException here.
    FrameLayout containerLay = (FrameLayout) rootView;

    return new EmptyActivityBinding((FrameLayout) rootView, containerLay);
  }
}
