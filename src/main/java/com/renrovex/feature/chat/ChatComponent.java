/*
 * Injects a ChatFragment's members and exposes the chat presenter.
 */
package com.renrovex.feature.chat;

public interface ChatComponent {
    void inject(ChatFragment chatFragment);

    ChatPresenter getPresenter();
}
