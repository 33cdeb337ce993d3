/*
 * MVP contract of the account binding screen: the view shows the signed-in user or an expired
 * sign-in, and the presenter can unbind.
 */
package com.renrovex.feature.accountbinding;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface AccountBindingContract {
    interface View extends MvpView {
        void updateAccountState(boolean isLoggedIn, String userName, String avatar);

        void showAuthExpiredState(boolean show);
    }

    interface Presenter extends MvpPresenter<View> {
        void unbindAccount();
    }
}
