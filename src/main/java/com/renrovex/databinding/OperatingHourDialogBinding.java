/*
 * Binds the operating_hour_dialog layout, a LinearLayout root with one required text view exposed
 * as okBtn. Callers inflate through either overload or bind an existing root. bind throws a
 * NullPointerException naming the ID if that view is absent, and otherwise casts the root to
 * LinearLayout.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class OperatingHourDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView okBtn;

  private OperatingHourDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView okBtn) {
    this.rootView = rootView;
    this.okBtn = okBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OperatingHourDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OperatingHourDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching is done with addView, so bind receives
    // the inflated LinearLayout rather than parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.operating_hour_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OperatingHourDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup uses R.id.ok_btn while the field is named okBtn, so the ID in the layout must
      // match this constant.
      id = R.id.ok_btn;
      TextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      // The root cast runs after the lookup succeeds; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new OperatingHourDialogBinding((LinearLayout) rootView, okBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
