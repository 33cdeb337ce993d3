/*
 * Binds item_location_suggestion, a RelativeLayout root with one TextView. The root doubles as
 * locationItemLay, so locationTextTxt is the only child bind searches for. inflate builds the tree
 * from the layout before delegating to bind.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class ItemLocationSuggestionBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, taken from the root cast in bind.
   */
  @NonNull
  public final RelativeLayout locationItemLay;

  @NonNull
  public final TextView locationTextTxt;

  private ItemLocationSuggestionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout locationItemLay, @NonNull TextView locationTextTxt) {
    this.rootView = rootView;
    this.locationItemLay = locationItemLay;
    this.locationTextTxt = locationTextTxt;
  }

  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public RelativeLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static ItemLocationSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters. Attaching is done by addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_location_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationSuggestionBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view's id.
    int id;
    missingId: {
      // The cast comes before the lookup, so a root of another type throws ClassCastException
      // rather than the missing-view exception.
      RelativeLayout locationItemLay = (RelativeLayout) rootView;

      id = R.id.locationTextTxt;
      TextView locationTextTxt = ViewBindings.findChildViewById(rootView, id);
      if (locationTextTxt == null) {
        break missingId;
      }

      return new ItemLocationSuggestionBinding((RelativeLayout) rootView, locationItemLay,
          locationTextTxt);
    }
    // With a single lookup, id is R.id.locationTextTxt whenever this point is reached.
    // getResourceName turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
