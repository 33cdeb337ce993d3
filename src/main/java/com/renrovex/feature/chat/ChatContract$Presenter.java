package com.renrovex.feature.chat;

import android.net.Uri;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.renrovex.data.chat.model.ChatLogModel;

import zendesk.chat.Agent;

/**
 * onItemClicked takes a list position. onAgentChatLog pairs a chat log with an Agent.
 */
public interface ChatContract$Presenter extends MvpPresenter<ChatContract$View> {

    void onImageSelected(Uri uri);

    void onAttachClicked();

    void onSendClicked();

    void onDraftChanged(String draft);

    void onItemClicked(int position);

    void sendMessage(String draft);

    void onAgentChatLog(ChatLogModel chatLogModel, Agent agent);
}
