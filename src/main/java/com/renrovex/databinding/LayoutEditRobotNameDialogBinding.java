/*
 * Wraps the inflated edit-name dialog layout in an object that holds typed references to its
 * counter text, error text and name input, so callers avoid repeated lookups. Both inflate
 * overloads pass into bind. bind looks up each child by id and either builds the binding or throws
 * a NullPointerException naming the first absent id. The LinearLayout root is exposed through
 * getRoot.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class LayoutEditRobotNameDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView charsCounterTxt;

  @NonNull
  public final TextView nameErrorTxt;

  @NonNull
  public final EditText nameEt;

  private LayoutEditRobotNameDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView charsCounterTxt, @NonNull TextView nameErrorTxt, @NonNull EditText nameEt) {
    this.rootView = rootView;
    this.charsCounterTxt = charsCounterTxt;
    this.nameErrorTxt = nameErrorTxt;
    this.nameEt = nameEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditRobotNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditRobotNameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when asked to attach, so the parent only supplies
    // layout params and the single add happens below. A true attachToParent needs a non-null
    // parent because addView is called on it.
    View root = inflater.inflate(R.layout.layout_edit_robot_name_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditRobotNameDialogBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // Lookups run in field order, and id is set before each one, so if several views are absent
    // the error names the first. For example, with nameErrorTxt and nameEt both gone it reports
    // nameErrorTxt.
    missingId: {
      id = R.id.charsCounterTxt;
      TextView charsCounterTxt = ViewBindings.findChildViewById(rootView, id);
      if (charsCounterTxt == null) {
        break missingId;
      }

      id = R.id.nameErrorTxt;
      TextView nameErrorTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameErrorTxt == null) {
        break missingId;
      }

      id = R.id.nameEt;
      EditText nameEt = ViewBindings.findChildViewById(rootView, id);
      if (nameEt == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast needs the layout root to be a
      // LinearLayout, or it fails with ClassCastException instead of the missing-view error.
      return new LayoutEditRobotNameDialogBinding((LinearLayout) rootView, charsCounterTxt,
          nameErrorTxt, nameEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
