/*
 * Binds the no_contacts_layout, whose single required child is the invite text view. Unlike the
 * other bindings here, inflate puts the layout straight into a required parent and binds against
 * that parent, so getRoot returns the parent that was passed in, not a new view.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class NoContactsLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView inviteTxt;

  private NoContactsLayoutBinding(@NonNull View rootView, @NonNull TextView inviteTxt) {
    this.rootView = rootView;
    this.inviteTxt = inviteTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NoContactsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent explicitly, because the layout is inflated into it and it then becomes
    // the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, so bind then searches the whole
    // parent subtree for inviteTxt.
    inflater.inflate(R.layout.no_contacts_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static NoContactsLayoutBinding bind(@NonNull View rootView) {
    // With only one child to find, no labelled block is needed; a missing inviteTxt throws right
    // away with its ID named.
    int id = R.id.inviteTxt;
    TextView inviteTxt = ViewBindings.findChildViewById(rootView, id);
    if (inviteTxt == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new NoContactsLayoutBinding(rootView, inviteTxt);
  }
}
