/*
 * Binds the owners_add_fragment layout, whose ConstraintLayout root holds eight required children:
 * two RecyclerViews, a search bar with its field and clear button, a divider, an empty-state
 * container and a no-results label. inflate builds the views and calls bind. bind resolves the
 * children one by one and stops at the first one absent, so a constructed binding always has all
 * eight. The two lists are separate fields and are never merged.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class OwnersAddFragmentBinding implements ViewBinding {
  /**
   * Holds the layout root; the cast to ConstraintLayout in bind gives it this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of two RecyclerView fields; contactsRecyclerview is the other, and each has its own
   * resource ID.
   */
  @NonNull
  public final RecyclerView addedContactsRecyclerview;

  @NonNull
  public final ImageButton clearSearchBtn;

  @NonNull
  public final RecyclerView contactsRecyclerview;

  /**
   * Plain View, so only View members such as visibility are reachable without a cast.
   */
  @NonNull
  public final View listsDividerView;

  @NonNull
  public final LinearLayout noContactsLay;

  @NonNull
  public final TextView noResultsTxt;

  @NonNull
  public final RelativeLayout searchBar;

  @NonNull
  public final EditText searchEt;

  /**
   * Callable only from bind, which checks all eight children first; callers get instances through
   * bind or inflate.
   */
  private OwnersAddFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView addedContactsRecyclerview, @NonNull ImageButton clearSearchBtn,
      @NonNull RecyclerView contactsRecyclerview, @NonNull View listsDividerView,
      @NonNull LinearLayout noContactsLay, @NonNull TextView noResultsTxt,
      @NonNull RelativeLayout searchBar, @NonNull EditText searchEt) {
    this.rootView = rootView;
    this.addedContactsRecyclerview = addedContactsRecyclerview;
    this.clearSearchBtn = clearSearchBtn;
    this.contactsRecyclerview = contactsRecyclerview;
    this.listsDividerView = listsDividerView;
    this.noContactsLay = noContactsLay;
    this.noResultsTxt = noResultsTxt;
    this.searchBar = searchBar;
    this.searchEt = searchEt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OwnersAddFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and no attaching, then binds.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OwnersAddFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so parent supplies layout params and
    // addView attaches; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.owners_add_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OwnersAddFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A break jumps past the return to the throw, with id set to the failed lookup. If
    // addedContactsRecyclerview is missing, the first check breaks, and none of the other seven is
    // looked up.
    missingId: {
      id = R.id.addedContactsRecyclerview;
      RecyclerView addedContactsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (addedContactsRecyclerview == null) {
        break missingId;
      }

      id = R.id.clearSearchBtn;
      ImageButton clearSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchBtn == null) {
        break missingId;
      }

      id = R.id.contactsRecyclerview;
      RecyclerView contactsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (contactsRecyclerview == null) {
        break missingId;
      }

      id = R.id.listsDividerView;
      View listsDividerView = ViewBindings.findChildViewById(rootView, id);
      if (listsDividerView == null) {
        break missingId;
      }

      id = R.id.noContactsLay;
      LinearLayout noContactsLay = ViewBindings.findChildViewById(rootView, id);
      if (noContactsLay == null) {
        break missingId;
      }

      id = R.id.noResultsTxt;
      TextView noResultsTxt = ViewBindings.findChildViewById(rootView, id);
      if (noResultsTxt == null) {
        break missingId;
      }

      // The search container is read as a RelativeLayout, and the assignment throws
      // ClassCastException if the view with this ID has another class.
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

      // Every lookup has passed by this point, and the root must be a ConstraintLayout for the
      // cast to succeed.
      return new OwnersAddFragmentBinding((ConstraintLayout) rootView, addedContactsRecyclerview,
          clearSearchBtn, contactsRecyclerview, listsDividerView, noContactsLay, noResultsTxt,
          searchBar, searchEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
