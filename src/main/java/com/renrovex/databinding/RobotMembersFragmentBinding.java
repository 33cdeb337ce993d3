/*
 * Holds typed references to the views of the robot_members_fragment layout so callers can reach
 * them without repeated lookups. Callers either go through inflate, which builds the layout and
 * hands its root to bind, or call bind directly on a view inflated elsewhere. bind finds each
 * child by ID and only then calls the private constructor, so every public field is set and
 * non-null once an instance exists. The root view is kept private and exposed through getRoot.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class RobotMembersFragmentBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the view it receives to that type before storing
   * it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton addLay;

  @NonNull
  public final Group buttonGroup;

  @NonNull
  public final ImageButton clearSearchBtn;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatButton inviteLay;

  @NonNull
  public final TextView noResultsTxt;

  @NonNull
  public final RecyclerView ownersLay;

  @NonNull
  public final AppCompatButton permissionLay;

  @NonNull
  public final AppCompatButton removeLay;

  @NonNull
  public final RelativeLayout searchBar;

  @NonNull
  public final EditText searchEt;

  /**
   * Private so that bind is the only way to create an instance, which means every argument has
   * already passed its null check.
   */
  private RobotMembersFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton addLay, @NonNull Group buttonGroup,
      @NonNull ImageButton clearSearchBtn, @NonNull View divider,
      @NonNull AppCompatButton inviteLay, @NonNull TextView noResultsTxt,
      @NonNull RecyclerView ownersLay, @NonNull AppCompatButton permissionLay,
      @NonNull AppCompatButton removeLay, @NonNull RelativeLayout searchBar,
      @NonNull EditText searchEt) {
    this.rootView = rootView;
    this.addLay = addLay;
    this.buttonGroup = buttonGroup;
    this.clearSearchBtn = clearSearchBtn;
    this.divider = divider;
    this.inviteLay = inviteLay;
    this.noResultsTxt = noResultsTxt;
    this.ownersLay = ownersLay;
    this.permissionLay = permissionLay;
    this.removeLay = removeLay;
    this.searchBar = searchBar;
    this.searchEt = searchEt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RobotMembersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout parameters from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RobotMembersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the returned view is the layout root itself rather
    // than the parent. Attaching is done by hand afterwards, and a given parent still supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.robot_members_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RobotMembersFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the ID that was not
    // found, so the code after the block can name it. Lookups run in the listed order, so if
    // addLay and searchEt were both absent, only addLay would be reported.
    missingId: {
      id = R.id.addLay;
      AppCompatButton addLay = ViewBindings.findChildViewById(rootView, id);
      if (addLay == null) {
        break missingId;
      }

      id = R.id.buttonGroup;
      Group buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = R.id.clearSearchBtn;
      ImageButton clearSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.inviteLay;
      AppCompatButton inviteLay = ViewBindings.findChildViewById(rootView, id);
      if (inviteLay == null) {
        break missingId;
      }

      id = R.id.noResultsTxt;
      TextView noResultsTxt = ViewBindings.findChildViewById(rootView, id);
      if (noResultsTxt == null) {
        break missingId;
      }

      id = R.id.ownersLay;
      RecyclerView ownersLay = ViewBindings.findChildViewById(rootView, id);
      if (ownersLay == null) {
        break missingId;
      }

      id = R.id.permissionLay;
      AppCompatButton permissionLay = ViewBindings.findChildViewById(rootView, id);
      if (permissionLay == null) {
        break missingId;
      }

      id = R.id.removeLay;
      AppCompatButton removeLay = ViewBindings.findChildViewById(rootView, id);
      if (removeLay == null) {
        break missingId;
      }

      id = R.id.searchBar;
      RelativeLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchEt;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, for example a
      // view from another layout that contains all of these IDs.
      return new RobotMembersFragmentBinding((ConstraintLayout) rootView, addLay, buttonGroup,
          clearSearchBtn, divider, inviteLay, noResultsTxt, ownersLay, permissionLay, removeLay,
          searchBar, searchEt);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name for the message. The local may share its name with the label because Java keeps labels
    // and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
