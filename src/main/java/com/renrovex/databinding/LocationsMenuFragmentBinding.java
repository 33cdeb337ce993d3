/*
 * Binds the locations menu fragment layout, whose RelativeLayout root also carries the
 * locationsMenuFrag id, together with its RecyclerView. inflate always defers to bind. bind either
 * returns a binding holding both views or throws a NullPointerException naming the missing id.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class LocationsMenuFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout locationsMenuFrag;

  @NonNull
  public final RecyclerView locationsMenuRecyclerView;

  private LocationsMenuFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout locationsMenuFrag,
      @NonNull RecyclerView locationsMenuRecyclerView) {
    this.rootView = rootView;
    this.locationsMenuFrag = locationsMenuFrag;
    this.locationsMenuRecyclerView = locationsMenuRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationsMenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationsMenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; any attaching is done by the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.locations_menu_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationsMenuFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches only the root's descendants, not the root itself,
      // so the field for the root's own id is taken by casting rootView. This step cannot report a
      // missing view, and it leaves locationsMenuFrag and rootView as the same object.
      RelativeLayout locationsMenuFrag = (RelativeLayout) rootView;

      id = R.id.locationsMenuRecyclerView;
      RecyclerView locationsMenuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (locationsMenuRecyclerView == null) {
        break missingId;
      }

      return new LocationsMenuFragmentBinding((RelativeLayout) rootView, locationsMenuFrag,
          locationsMenuRecyclerView);
    }
    // Only reachable through the break above, so id here is always R.id.locationsMenuRecyclerView;
    // getResourceName turns it into its "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
