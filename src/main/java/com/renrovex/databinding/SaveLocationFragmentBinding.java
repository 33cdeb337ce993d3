/*
 * Binds the save_location_fragment layout, whose only looked-up child is tutorialBasicImg. inflate
 * builds the view tree and passes its root to bind. bind either returns an instance with that
 * image and the LinearLayout root, or throws naming the missing ID.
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

public final class SaveLocationFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tutorialBasicImg;

  private SaveLocationFragmentBinding(@NonNull LinearLayout rootView,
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
  public static SaveLocationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaveLocationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.save_location_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaveLocationFragmentBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break here always reports tutorialBasicImg as the missing view.
    missingId: {
      id = R.id.tutorialBasicImg;
      ImageView tutorialBasicImg = ViewBindings.findChildViewById(rootView, id);
      if (tutorialBasicImg == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
      return new SaveLocationFragmentBinding((LinearLayout) rootView, tutorialBasicImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
