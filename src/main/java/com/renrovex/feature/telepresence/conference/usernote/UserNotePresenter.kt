/*
 * Sends a user note to the call log API and closes the view when the request ends, whether it
 * succeeded or failed; failures are only logged. The request runs on the io scheduler and is held
 * in a CompositeDisposable, which detachView disposes when the view detaches.
 */
package com.renrovex.feature.telepresence.conference.usernote

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.data.telepresence.CallLogApi
import com.renrovex.data.telepresence.UserNote

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class UserNotePresenter(
        private val callLogApi: CallLogApi
) : MvpBasePresenter<UserNoteContract.View>(), UserNoteContract.Presenter {

    private val compositeDisposable = CompositeDisposable()

    override fun detachView() {
        compositeDisposable.dispose()
        super.detachView()
    }

    override fun createCallLog(userNote: UserNote, organizationId: String) {
        // No observeOn follows, so both callbacks call finish() on an io thread.
        callLogApi.createUserNote(userNote, organizationId)
            .subscribeOn(Schedulers.io())
            .subscribe({
                Timber.d("User note created")
                ifViewAttached {
                    it.finish()
                }
            }, { error ->
                Timber.e(error, "Failed to create user note")
                ifViewAttached {
                    it.finish()
                }
            }).addTo(compositeDisposable)
    }
}
