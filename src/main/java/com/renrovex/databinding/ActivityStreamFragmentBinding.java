/*
 * Wraps the inflated activity stream screen, whose root is a RelativeLayout, and exposes its seven
 * required children as typed fields. inflate builds the tree and passes it to bind. bind looks the
 * children up in order and constructs the binding only when none is missing, so a partly bound
 * screen never exists.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityStreamFragmentBinding {
  /**
   * The inflated or supplied root; bind casts it to RelativeLayout only after every child has been
   * found.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout activityNotificationLay;

  @NonNull
  public final RecyclerView activityRecyclerView;

  @NonNull
  public final FrameLayout backBtn;

  /**
   * The layout must declare a CircleImageView, or a subclass of it, at this id for bind to
   * succeed.
   */
  @NonNull
  public final CircleImageView iconOrganization;

  @NonNull
  public final AppCompatTextView iconOrganizationInitials;

  @NonNull
  public final TextView noInternetTxt;

  @NonNull
  public final RelativeLayout topBar;

  private ActivityStreamFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout activityNotificationLay,
      @NonNull RecyclerView activityRecyclerView, @NonNull FrameLayout backBtn,
      @NonNull CircleImageView iconOrganization,
      @NonNull AppCompatTextView iconOrganizationInitials,
      @NonNull TextView noInternetTxt, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.activityNotificationLay = activityNotificationLay;
    this.activityRecyclerView = activityRecyclerView;
    this.backBtn = backBtn;
    this.iconOrganization = iconOrganization;
    this.iconOrganizationInitials = iconOrganizationInitials;
    this.noInternetTxt = noInternetTxt;
    this.topBar = topBar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStreamFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is added with addView after inflation, so the returned binding wraps the inflated
   * screen and not the parent; a true flag needs a non-null parent.
   */
  @NonNull
  public static ActivityStreamFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_stream_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each result is assigned to a variable of a concrete type, so a view that has the right id but
   * a different class fails with ClassCastException instead of returning null.
   */
  @NonNull
  public static ActivityStreamFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.activityNotificationLay;
      LinearLayout activityNotificationLay = ViewBindings.findChildViewById(rootView, id);
      if (activityNotificationLay == null) {
        break missingId;
      }

      id = R.id.activityRecyclerView;
      RecyclerView activityRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activityRecyclerView == null) {
        break missingId;
      }

      id = R.id.backBtn;
      FrameLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.iconOrganization;
      CircleImageView iconOrganization = ViewBindings.findChildViewById(rootView, id);
      if (iconOrganization == null) {
        break missingId;
      }

      id = R.id.iconOrganizationInitials;
      AppCompatTextView iconOrganizationInitials = ViewBindings.findChildViewById(rootView, id);
      if (iconOrganizationInitials == null) {
        break missingId;
      }

      id = R.id.noInternetTxt;
      TextView noInternetTxt = ViewBindings.findChildViewById(rootView, id);
      if (noInternetTxt == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ActivityStreamFragmentBinding((RelativeLayout) rootView, activityNotificationLay,
          activityRecyclerView, backBtn, iconOrganization, iconOrganizationInitials, noInternetTxt,
          topBar);
    }
    // id still holds the value set just before the failed lookup; with topBar absent, the message
    // names :id/topBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
