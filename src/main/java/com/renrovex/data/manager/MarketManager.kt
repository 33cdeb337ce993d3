/*
 * Shows a market pin code as a banner that slides in at the top of the current activity. Pin codes
 * arrive from the MQTT handler and are dropped if they match the last pincode saved in
 * preferences. Each code is combined with the latest activity and a one-minute tick, so the code's
 * age is checked again on every tick on the main thread. A fresh code adds a banner to the
 * activity's decor view, or updates one already there, while an expired code slides the banner
 * out. Swiping the banner up or letting the code expire clears the held code and publishes an
 * empty payload to this client's pincode topic.
 */
package com.renrovex.data.manager

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.ui.notification.OnSwipeTouchListener
import com.renrovex.common.ui.notification.TopNotificationView
import com.renrovex.common.utils.DateUtils
import com.renrovex.network.mqtt.MqttHandler
import com.renrovex.network.mqtt.MqttHandlerImpl
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import timber.log.Timber

@SuppressLint("CheckResult")
class MarketManager(
    private val context: Context,
    private val mqttHandler: MqttHandler,
    private val sharedPreferencesManager: SharedPreferencesManager
) : LifecycleObserver {

    companion object {
        /**
         * Milliseconds: 5 * 60000 = 300000, so a code older than five minutes counts as expired.
         */
        const val TIME_THRESHOLD = 5 * 60000
        const val MARGIN_TOP = 43
    }

    /**
     * Latest accepted code, set by the MQTT stream and cleared by consumePin; null means there is
     * nothing to show.
     */
    private var marketPinCode: MarketPinCode? = null
    /**
     * True while a banner is up, so the slide-in animation plays only on the first show.
     */
    private var isShowing = false

    init {
        Timber.d("MarketManager init")

        // Posted to the main looper because Lifecycle observers must be added on the main thread.
        Handler(Looper.getMainLooper()).post {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        }
        subscribeToPinDisplay()
    }

    /**
     * A new view is built on every call, but if a banner already exists, showView only updates its
     * pin code and this view is never attached. A null code, for example after consumePin, removes
     * the banner without animation.
     */
    private fun handleNotification(activity: Activity) {
        val topbarView = TopNotificationView(context)

        // Slides from -123dp to 0 in 250 ms; at density 2.0 it starts at -246px.
        val animator =
            ObjectAnimator.ofFloat(topbarView, "translationY", -dp2px(123), 0f).setDuration(250)

        topbarView.getChildAt(0).setOnTouchListener(object : OnSwipeTouchListener(context) {
            override fun onSwipeTop() {
                removeViewWithAnimation(topbarView, activity)
            }
        })

        marketPinCode?.let {
            if (!isShowing) {
                topbarView.setPinCode(it.request!!.pincode)
                val set = AnimatorSet()
                isShowing = true
                set.play(animator)
                showView(topbarView, activity)
                set.start()
            } else {
                topbarView.setPinCode(it.request!!.pincode)
                isShowing = true
                showView(topbarView, activity)
            }
        } ?: hideView(activity)
    }

    private fun hideView(activity: Activity) {
        if (activity.isFinishing) return

        val view = activity.window.decorView as ViewGroup

        // Keeps the index of the last TopNotificationView among the children, or -1 if there is
        // none, so one banner is removed per call.
        val viewIndex = view.children.foldIndexed(-1) { index, result, v ->
            if (v is TopNotificationView) index else result
        }

        if (viewIndex != -1) {
            view.removeViewAt(viewIndex)
        }
    }


    private fun hideViewWithAnimation(activity: Activity) {
        if (activity.isFinishing) return

        val view = activity.window.decorView as ViewGroup

        view.children.forEach { child ->
            if (child is TopNotificationView) {
                removeViewWithAnimation(child, activity)
            }
        }
    }

    /**
     * Age is the current time minus the request's UTC timestamp; a code stamped four minutes ago
     * passes, and one stamped five minutes ago fails.
     */
    private fun isPinCodeValid(pinCode: MarketPinCode) =
        Date().time - DateUtils.parseUtcToMillis(pinCode.request!!.timestamp) < TIME_THRESHOLD

    private fun removeViewWithAnimation(view: View, activity: Activity) {
        // State is cleared before the slide-up starts; the banner is detached by hideView only
        // when the animation ends.
        isShowing = false
        consumePin()
        val set = AnimatorSet()

        val animator = ObjectAnimator.ofFloat(view, "translationY", 0f, -dp2px(123)).setDuration(250)

        set.play(animator)
        set.start()

        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                hideView(activity)
            }
        })
    }

    private fun showView(view: View, activity: Activity) {
        if (activity.isFinishing) return

        val rootView = activity.window.decorView as ViewGroup

        // Existing notification views get the new pin code; a new view is added only if none exists
        rootView
            .children
            .fold(true) { shouldAdd, child ->
                if (child is TopNotificationView) {
                    child.setPinCode(marketPinCode!!.request!!.pincode)
                    false
                } else {
                    shouldAdd
                }
            }
            .let { if (it) rootView.addView(view) }
    }


    private fun subscribeToPinDisplay() {
        // combineLatest emits only after all three sources have emitted; the interval ticks at 0
        // and then every minute, re-emitting the last code and activity so expiry is checked again
        // even without new messages.
        Observable.combineLatest(
            mqttHandler
                .observeMarketPinCode()
                .doOnNext { Timber.d("New market code received $it, last pincode ${sharedPreferencesManager.lastMarketPincode}") }
                .filter { it.request!!.pincode != sharedPreferencesManager.lastMarketPincode }
                .doOnNext { sharedPreferencesManager.lastMarketPincode = it.request!!.pincode }
                .doOnNext { marketPinCode = it },
            RemoteamyApplication
                .getInstance()
                .observeActivities(),
            Observable
                .interval(0, 1, TimeUnit.MINUTES),
            Function3<MarketPinCode, Activity, Long, Pair<MarketPinCode, Activity>> { code, activity, _ -> Pair(code, activity) }
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A valid code shows or updates the banner; an expired one animates the banner out
                // and consumes the pin.
                if (isPinCodeValid(it.first)) {
                    handleNotification(it.second)
                } else {
                    hideViewWithAnimation(it.second)
                    consumePin()
                }
            }, {
                Timber.e("market pin code error - $it")
            })
    }

    @SuppressLint
    fun consumePin() {
        marketPinCode = null
        // Publishes an empty payload to the pincode topic for this client's id.
        mqttHandler.publish(MqttHandlerImpl.pincodeTopic(sharedPreferencesManager.clientId), "", 0, true)
    }

    private fun dp2px(dpVal: Int): Float {
        // Uses the system display density; 123dp at density 3.0 gives 369px.
        return dpVal * Resources.getSystem().displayMetrics.density
    }
}
