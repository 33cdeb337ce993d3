/*
 * Binds the resend_success_snack_bar layout, which exposes only its LinearLayout root. inflate
 * builds the view and passes it to bind, which needs no child lookups.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrovex.R;

public final class ResendSuccessSnackBarBinding {
  @NonNull
  private final LinearLayout rootView;

  private ResendSuccessSnackBarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResendSuccessSnackBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResendSuccessSnackBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.resend_success_snack_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResendSuccessSnackBarBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only null guard. A null view throws
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a LinearLayout throws ClassCastException here.
    return new ResendSuccessSnackBarBinding((LinearLayout) rootView);
  }
}
