/*
 * Binds one robot row: a LinearLayout root that doubles as locationItemLay, and a single name text
 * view inside it. bind either returns the binding or throws a NullPointerException with the
 * missing id.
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

public final class MapRobotRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout locationItemLay;

  @NonNull
  public final TextView robotNameTxt;

  private MapRobotRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout locationItemLay, @NonNull TextView robotNameTxt) {
    this.rootView = rootView;
    this.locationItemLay = locationItemLay;
    this.robotNameTxt = robotNameTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapRobotRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapRobotRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a true attachToParent then adds the view to parent, which must be
    // non-null.
    View root = inflater.inflate(R.layout.map_robot_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapRobotRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      // The lookup helper skips the root, so the root-level field is filled by casting.
      // locationItemLay and rootView are the same LinearLayout, and this step fails only if the
      // root is of another type.
      LinearLayout locationItemLay = (LinearLayout) rootView;

      id = R.id.robotNameTxt;
      TextView robotNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (robotNameTxt == null) {
        break missingId;
      }

      return new MapRobotRowBinding((LinearLayout) rootView, locationItemLay, robotNameTxt);
    }
    // id can only be R.id.robotNameTxt here, since that is the sole lookup that can break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
