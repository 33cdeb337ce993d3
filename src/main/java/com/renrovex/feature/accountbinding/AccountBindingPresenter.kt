/*
 * Reads the Tencent account state and pushes it to the binding view, and relays token-expiry
 * events from DmsdkManager to that view. Each attach subscribes to the expiry stream and refreshes
 * the account once, and detach drops the subscription. Unbinding logs out through DmsdkManager and
 * then refreshes, so the view is updated from the state read after logout.
 */
package com.renrovex.feature.accountbinding

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.feature.accountbinding.tencent.DmsdkManager
import com.tencent.ai.tvs.core.account.AccountInfoManager
import com.tencent.ai.tvs.core.account.UserInfoManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class AccountBindingPresenter @Inject constructor(
    private val dmsdkManager: DmsdkManager
) : MvpBasePresenter<AccountBindingContract.View>(),
    AccountBindingContract.Presenter {

    private val disposables = CompositeDisposable()

    override fun attachView(view: AccountBindingContract.View) {
        super.attachView(view)
        subscribeToTokenExpired()
        refreshAccountInfo()
    }

    /**
     * Events are moved to the main thread because the view changes widgets and shows a dialog when
     * it handles them.
     */
    private fun subscribeToTokenExpired() {
        disposables.add(dmsdkManager.getTokenExpiredObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::showAuthExpiredState))
    }

    override fun detachView() {
        // Calling clear rather than dispose keeps the container usable, so the next attachView can
        // subscribe again.
        disposables.clear()
        super.detachView()
    }

    private fun showAuthExpiredState(show: Boolean) = ifViewAttached { view ->
        view.showAuthExpiredState(show)
    }

    override fun unbindAccount() {
        dmsdkManager.logOut()
        refreshAccountInfo()
    }

    /**
     * A non-null platform counts as linked. Nickname and avatar URL are read before the view
     * check, and an unlinked account sends false with empty strings.
     */
    private fun refreshAccountInfo() {
        if (AccountInfoManager.getInstance().getPlatform() != null) {
            val userInfoManager = UserInfoManager.getInstance()
            val userName = userInfoManager.getNickname()
            val userAvatar = userInfoManager.getHeadImgUrl()
            ifViewAttached { view ->
                notifyAccountBound(userName, userAvatar, view)
            }
        } else {
            ifViewAttached {
                notifyAccountUnbound(it)
            }
        }
    }

    private fun notifyAccountBound(userName: String, userAvatar: String, view: AccountBindingContract.View) {
        view.updateAccountState(true, userName, userAvatar)
    }

    private fun notifyAccountUnbound(view: AccountBindingContract.View) {
        view.updateAccountState(false, "", "")
    }
}
