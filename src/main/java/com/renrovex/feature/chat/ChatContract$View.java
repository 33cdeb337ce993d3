package com.renrovex.feature.chat;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.chat.model.ChatLogModel;

import java.util.TreeMap;

public interface ChatContract$View extends MvpView {

    void setSendEnabled(boolean sendEnabled);

    /**
     * chatLogs is a TreeMap, so entries arrive sorted by String key. The jump flags choose the
     * scroll target.
     */
    void showChatLogs(TreeMap<String, ChatLogModel> chatLogs, boolean jumpTop, boolean jumpBottom, int indexOfRobot);

    void setLoading(boolean isLoading);

    void showEmpty();

    void timeout();
}
