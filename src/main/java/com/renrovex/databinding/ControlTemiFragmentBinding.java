/*
 * Binds the control_temi_fragment layout, a LinearLayout holding one tutorial image. inflate uses
 * the parent only for layout parameters, attaches the view if asked, and passes the root to bind.
 * bind requires tutorialBasicImg to be present.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class ControlTemiFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tutorialBasicImg;

  private ControlTemiFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView tutorialBasicImg) {
    this.rootView = rootView;
    this.tutorialBasicImg = tutorialBasicImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlTemiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root gets no layout parameters from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlTemiFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.control_temi_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlTemiFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // A missing tutorialBasicImg leaves this block early and ends in a NullPointerException that
    // carries its resource name.
    missingId: {
      id = R.id.tutorialBasicImg;
      ImageView tutorialBasicImg = ViewBindings.findChildViewById(rootView, id);
      if (tutorialBasicImg == null) {
        break missingId;
      }

      // The cast relies on the layout's root element being a LinearLayout.
      return new ControlTemiFragmentBinding((LinearLayout) rootView, tutorialBasicImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
