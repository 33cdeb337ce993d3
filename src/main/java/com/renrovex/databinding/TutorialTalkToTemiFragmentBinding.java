/*
 * Wraps the tutorial_talk_to_temi_fragment layout, which exposes no child views, so the binding
 * holds only its LinearLayout root.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renrovex.R;

public final class TutorialTalkToTemiFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TutorialTalkToTemiFragmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialTalkToTemiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialTalkToTemiFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned root goes straight to bind, whose cast requires a LinearLayout.
    View root = inflater.inflate(R.layout.tutorial_talk_to_temi_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialTalkToTemiFragmentBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation. A non-null root of
    // another type fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TutorialTalkToTemiFragmentBinding((LinearLayout) rootView);
  }
}
