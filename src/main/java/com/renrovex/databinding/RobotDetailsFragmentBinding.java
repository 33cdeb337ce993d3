/*
 * Binds the robot_details_fragment layout, a RelativeLayout root with two LinearLayouts, a time
 * text and a nested card. The card is not held as a plain view. bind finds its root by ID, passes
 * it to TemiStatusSmallCardBinding.bind and stores the resulting binding, so the card's children
 * are reached through temiStatusLay. inflate builds the tree and delegates to bind.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class RobotDetailsFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout recentContactsSeparatorLay;

  @NonNull
  public final LinearLayout recentsContactsLay;

  @NonNull
  public final TextView recentsTimeTxt;

  /**
   * Holds a binding object built from the card's root view, not the view itself.
   */
  @NonNull
  public final TemiStatusSmallCardBinding temiStatusLay;

  private RobotDetailsFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout recentContactsSeparatorLay,
      @NonNull LinearLayout recentsContactsLay, @NonNull TextView recentsTimeTxt,
      @NonNull TemiStatusSmallCardBinding temiStatusLay) {
    this.rootView = rootView;
    this.recentContactsSeparatorLay = recentContactsSeparatorLay;
    this.recentsContactsLay = recentsContactsLay;
    this.recentsTimeTxt = recentsTimeTxt;
    this.temiStatusLay = temiStatusLay;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RobotDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RobotDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached below only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.robot_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RobotDetailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in order. id is set before each, so a missing view breaks out with its
    // ID for the message.
    missingId: {
      id = R.id.recentContactsSeparatorLay;
      LinearLayout recentContactsSeparatorLay = ViewBindings.findChildViewById(rootView, id);
      if (recentContactsSeparatorLay == null) {
        break missingId;
      }

      id = R.id.recentsContactsLay;
      LinearLayout recentsContactsLay = ViewBindings.findChildViewById(rootView, id);
      if (recentsContactsLay == null) {
        break missingId;
      }

      id = R.id.recentsTimeTxt;
      TextView recentsTimeTxt = ViewBindings.findChildViewById(rootView, id);
      if (recentsTimeTxt == null) {
        break missingId;
      }

      id = R.id.temiStatusLay;
      // Found as a plain View because it only serves as input to the nested bind.
      View temiStatusLay = ViewBindings.findChildViewById(rootView, id);
      if (temiStatusLay == null) {
        break missingId;
      }
      // Runs only after all four lookups succeed. Any exception it throws passes straight out of
      // this method, bypassing the missing-ID message below.
      TemiStatusSmallCardBinding binding_temiStatusLay = TemiStatusSmallCardBinding.bind(temiStatusLay);

      return new RobotDetailsFragmentBinding((RelativeLayout) rootView,
          recentContactsSeparatorLay, recentsContactsLay, recentsTimeTxt, binding_temiStatusLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
