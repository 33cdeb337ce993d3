/*
 * Ties the members screen view to its presenter. The view shows loading, then receives each
 * contact paired with its member record and the admin id. The presenter fetches details by robot
 * id, subscribes to leave events, and reports ownership and the project id.
 */
package com.renrovex.feature.members;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.contacts.model.ContactModel;
import com.renrovex.data.organization.model.Member;

import java.util.List;

import kotlin.Pair;

public interface MembersContract {
    interface View extends MvpView {
        void showLoading();

        void showMembers(List<Pair<ContactModel, Member>> owners, String adminId);
    }

    interface Presenter extends MvpPresenter<View> {
        void getRobotDetails(String robotId);

        void subscribeToLeaveEvent();

        boolean isOwner();

        String getProjectId();
    }
}
