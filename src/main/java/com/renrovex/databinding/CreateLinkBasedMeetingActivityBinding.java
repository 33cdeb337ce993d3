/*
 * Binds the create_link_based_meeting_activity layout, a LinearLayout with a connectivity banner,
 * a FrameLayout container and a TopbarView. bind finds each child by ID in order. The banner view
 * is passed to ConnectingBannerBinding.bind, and the field holds that nested binding rather than
 * the view. A missing child ends in a NullPointerException naming its resource.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;
import com.renrovex.common.ui.TopbarView;

public final class CreateLinkBasedMeetingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding, so the banner's own child views are reached through this field rather
   * than directly.
   */
  @NonNull
  public final ConnectingBannerBinding connectivityBanner;

  @NonNull
  public final FrameLayout containerLay;

  @NonNull
  public final TopbarView topbarView;

  private CreateLinkBasedMeetingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ConnectingBannerBinding connectivityBanner, @NonNull FrameLayout containerLay,
      @NonNull TopbarView topbarView) {
    this.rootView = rootView;
    this.connectivityBanner = connectivityBanner;
    this.containerLay = containerLay;
    this.topbarView = topbarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateLinkBasedMeetingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateLinkBasedMeetingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.create_link_based_meeting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateLinkBasedMeetingActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.connectivityBanner;
      View connectivityBanner = ViewBindings.findChildViewById(rootView, id);
      if (connectivityBanner == null) {
        break missingId;
      }
      // The nested bind runs as soon as the banner is found, before containerLay and topbarView
      // are looked up.
      ConnectingBannerBinding binding_connectivityBanner = ConnectingBannerBinding.bind(connectivityBanner);

      id = R.id.containerLay;
      FrameLayout containerLay = ViewBindings.findChildViewById(rootView, id);
      if (containerLay == null) {
        break missingId;
      }

      id = R.id.topbarView;
      // TopbarView is a project view class; the generic findChildViewById returns it already typed
      // as TopbarView.
      TopbarView topbarView = ViewBindings.findChildViewById(rootView, id);
      if (topbarView == null) {
        break missingId;
      }

      return new CreateLinkBasedMeetingActivityBinding((LinearLayout) rootView,
          binding_connectivityBanner, containerLay, topbarView);
    }
    // If the banner view itself is missing, id still holds connectivityBanner, so that is the name
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
