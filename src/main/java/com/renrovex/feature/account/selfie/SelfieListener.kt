package com.renrovex.feature.account.selfie

/**
 * Implemented by the activity that hosts the selfie screens.
 */
interface SelfieListener {

    /** The final (cropped) photo is saved at photoPath. */
    fun onSelfieReady(photoPath: String)

    fun setOptionTextVisible(canHomeUp: Boolean)

    fun setBackButtonVisible(canHomeUp: Boolean)
}
