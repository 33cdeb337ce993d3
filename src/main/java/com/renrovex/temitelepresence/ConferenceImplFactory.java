/*
 * Picks the conference handler for a call identity: the camera constant gets
 * LauncherConferenceImpl, and every other value gets MobileConferenceImpl.
 */
package com.renrovex.temitelepresence;

import android.content.Context;

import com.renrovex.temitelepresence.model.CallIdentity;

public class ConferenceImplFactory {
    public static ConferenceHandlerImpl create(Context context, CallIdentity callIdentity) {
        // callIdentity must not be null, since equals is called on it.
        if(callIdentity.equals(CallIdentity.TEMI_CAMERA)) return new LauncherConferenceImpl(context);
        else return new MobileConferenceImpl(context);
    }
}
