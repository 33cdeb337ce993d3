/*
 * Wraps the chat screen, whose root is a LinearLayout, and exposes fifteen required children: the
 * top bar, the message list, the input area with its send, attachment and count views, a
 * first-time panel, a loading indicator and a scroll-down control. inflate builds the tree and
 * passes it to bind. bind finds each child in order, throws naming the first one absent, and only
 * then casts the root and builds the binding.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

/**
 * The fields are final and set once, so the binding refers to a single view tree for its lifetime;
 * a new tree needs a new bind call.
 */
public final class ChatFragmentBinding {
  /**
   * The root is a LinearLayout, while chatRootContainer is a separate child RelativeLayout found
   * by id; the two are different views.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout backBtn;

  @NonNull
  public final ImageView chatAttachmentBtn;

  @NonNull
  public final EditText chatInput;

  @NonNull
  public final LinearLayout chatInputContainer;

  @NonNull
  public final RecyclerView chatRecycler;

  @NonNull
  public final RelativeLayout chatRootContainer;

  @NonNull
  public final TextView chatSendBtn;

  @NonNull
  public final RelativeLayout chatTopBarLay;

  @NonNull
  public final RelativeLayout firstTimeLay;

  @NonNull
  public final TextView firstTimeTxt;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RelativeLayout scrollDownBtn;

  @NonNull
  public final ImageView supportImg;

  @NonNull
  public final TextView textCount;

  /**
   * Typed as plain View, so any view class is accepted at this id.
   */
  @NonNull
  public final View view2;

  /**
   * Only stores the references; bind has already rejected null children and checked the root type
   * before calling this.
   */
  private ChatFragmentBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout backBtn,
      @NonNull ImageView chatAttachmentBtn, @NonNull EditText chatInput,
      @NonNull LinearLayout chatInputContainer, @NonNull RecyclerView chatRecycler,
      @NonNull RelativeLayout chatRootContainer, @NonNull TextView chatSendBtn,
      @NonNull RelativeLayout chatTopBarLay, @NonNull RelativeLayout firstTimeLay,
      @NonNull TextView firstTimeTxt, @NonNull ProgressBar loadingProgress,
      @NonNull RelativeLayout scrollDownBtn, @NonNull ImageView supportImg,
      @NonNull TextView textCount, @NonNull View view2) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.chatAttachmentBtn = chatAttachmentBtn;
    this.chatInput = chatInput;
    this.chatInputContainer = chatInputContainer;
    this.chatRecycler = chatRecycler;
    this.chatRootContainer = chatRootContainer;
    this.chatSendBtn = chatSendBtn;
    this.chatTopBarLay = chatTopBarLay;
    this.firstTimeLay = firstTimeLay;
    this.firstTimeTxt = firstTimeTxt;
    this.loadingProgress = loadingProgress;
    this.scrollDownBtn = scrollDownBtn;
    this.supportImg = supportImg;
    this.textCount = textCount;
    this.view2 = view2;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout parameters from a container and is left for the
   * caller to attach.
   */
  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, because LayoutInflater would then return the parent; the chat root
   * is added by hand when asked. attachToParent true with a null parent throws
   * NullPointerException.
   */
  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fifteen lookups run in field order. A view with the right id but the wrong class throws
   * ClassCastException at its assignment rather than being reported as missing.
   */
  @NonNull
  public static ChatFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.backBtn;
      FrameLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.chatAttachmentBtn;
      ImageView chatAttachmentBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatAttachmentBtn == null) {
        break missingId;
      }

      id = R.id.chatInput;
      EditText chatInput = ViewBindings.findChildViewById(rootView, id);
      if (chatInput == null) {
        break missingId;
      }

      id = R.id.chatInputContainer;
      LinearLayout chatInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatInputContainer == null) {
        break missingId;
      }

      id = R.id.chatRecycler;
      RecyclerView chatRecycler = ViewBindings.findChildViewById(rootView, id);
      if (chatRecycler == null) {
        break missingId;
      }

      // Looked up as a child by id, not taken from the root, so the layout must contain a
      // RelativeLayout with this id beneath the LinearLayout root.
      id = R.id.chatRootContainer;
      RelativeLayout chatRootContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatRootContainer == null) {
        break missingId;
      }

      id = R.id.chatSendBtn;
      TextView chatSendBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatSendBtn == null) {
        break missingId;
      }

      id = R.id.chatTopBarLay;
      RelativeLayout chatTopBarLay = ViewBindings.findChildViewById(rootView, id);
      if (chatTopBarLay == null) {
        break missingId;
      }

      id = R.id.firstTimeLay;
      RelativeLayout firstTimeLay = ViewBindings.findChildViewById(rootView, id);
      if (firstTimeLay == null) {
        break missingId;
      }

      id = R.id.firstTimeTxt;
      TextView firstTimeTxt = ViewBindings.findChildViewById(rootView, id);
      if (firstTimeTxt == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      // Declared as a RelativeLayout even though it is used as a control, so the layout element at
      // this id must be a RelativeLayout or a subclass.
      id = R.id.scrollDownBtn;
      RelativeLayout scrollDownBtn = ViewBindings.findChildViewById(rootView, id);
      if (scrollDownBtn == null) {
        break missingId;
      }

      id = R.id.supportImg;
      ImageView supportImg = ViewBindings.findChildViewById(rootView, id);
      if (supportImg == null) {
        break missingId;
      }

      id = R.id.textCount;
      TextView textCount = ViewBindings.findChildViewById(rootView, id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Runs only after all fifteen lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ChatFragmentBinding((LinearLayout) rootView, backBtn, chatAttachmentBtn, chatInput,
          chatInputContainer, chatRecycler, chatRootContainer, chatSendBtn, chatTopBarLay,
          firstTimeLay, firstTimeTxt, loadingProgress, scrollDownBtn, supportImg, textCount,
          view2);
    }
    // id keeps the value of the failed lookup. If textCount is absent, the thirteen earlier checks
    // pass and the message names :id/textCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
