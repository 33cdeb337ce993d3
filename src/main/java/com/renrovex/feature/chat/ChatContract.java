/*
 * Mosby MVP contract of the chat screen. Drafts, sends, attachments and item clicks go to the
 * presenter, which pushes chat logs and loading, empty and timeout states back to the View.
 */
package com.renrovex.feature.chat;

import android.net.Uri;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.chat.model.ChatLogModel;
import java.util.TreeMap;
import zendesk.chat.Agent;

public interface ChatContract {
    interface View extends MvpView {

        void setSendEnabled(boolean sendEnabled);

        /**
         * Logs arrive as a TreeMap keyed by String, so they are iterated in the sorted order of
         * their keys.
         */
        void showChatLogs(TreeMap<String, ChatLogModel> chatLogs, boolean jumpTop, boolean jumpBottom, int indexOfRobot);

        void setLoading(boolean isLoading);

        void showEmpty();

        void timeout();
    }

    interface Presenter extends MvpPresenter<View> {

        void onImageSelected(Uri uri);

        void onAttachClicked();

        void onSendClicked();

        void onDraftChanged(String draft);

        void onItemClicked(int position);

        void sendMessage(String draft);

        /**
         * Carries a chat log together with the Zendesk Chat Agent it came with.
         */
        void onAgentChatLog(ChatLogModel chatLogModel, Agent agent);
    }
}
