/*
 * Mosby view and presenter pair for member permission settings. The view supplies the project id,
 * robot id, a fragment Type and member ids, and it can show loading, show members paired with a
 * contact that may be null, or finish. The presenter takes a permission list per id, reports
 * ownership and saves.
 */
package com.renrovex.feature.members.owners.permission

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.organization.model.Member
import com.renrovex.data.robots.model.info.MemberPermission

interface MemberPermissionSettingsContract {
    interface View : MvpView {
        val projectId: String
        val robotId: String
        val type: MemberPermissionSettingsFragment.Type
        val memberIds: List<String>

        fun showLoading()

        fun showMembers(members: List<Pair<Member, ContactModel?>>)

        fun finish()
    }

    interface Presenter : MvpPresenter<View> {
        fun updatePermissions(temiId: String, permissions: List<MemberPermission>)

        fun isOwner(): Boolean

        fun save()
    }
}
