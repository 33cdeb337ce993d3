/*
 * Binds the recent_call_bottom_sheet_menu layout, a LinearLayout root with two text views. inflate
 * creates the views and delegates to bind. bind looks up each child by ID and builds the instance
 * only if both are present; otherwise it throws with the resource name of the first one missing.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class RecentCallBottomSheetMenuBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomSheetDeleteCallTxt;

  @NonNull
  public final TextView bottomSheetSelectOneTxt;

  private RecentCallBottomSheetMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomSheetDeleteCallTxt, @NonNull TextView bottomSheetSelectOneTxt) {
    this.rootView = rootView;
    this.bottomSheetDeleteCallTxt = bottomSheetDeleteCallTxt;
    this.bottomSheetSelectOneTxt = bottomSheetSelectOneTxt;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentCallBottomSheetMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentCallBottomSheetMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recent_call_bottom_sheet_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentCallBottomSheetMenuBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block past the return, skipping construction.
    // Example: if bottomSheetDeleteCallTxt is found but bottomSheetSelectOneTxt is not, id equals
    // R.id.bottomSheetSelectOneTxt when the exception text is built.
    missingId: {
      id = R.id.bottomSheetDeleteCallTxt;
      TextView bottomSheetDeleteCallTxt = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDeleteCallTxt == null) {
        break missingId;
      }

      id = R.id.bottomSheetSelectOneTxt;
      TextView bottomSheetSelectOneTxt = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSelectOneTxt == null) {
        break missingId;
      }

      return new RecentCallBottomSheetMenuBinding((LinearLayout) rootView,
          bottomSheetDeleteCallTxt, bottomSheetSelectOneTxt);
    }
    // getResourceName gives the package:type/entry form of the ID, so the message names the view
    // rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
