/*
 * Holds the status of each launcher activity and exposes Boolean flags. Each flag is true only
 * when its sub-model's status equals Status.START, or Status.COMPLETE in the case of
 * dynamicComplete.
 */
package com.renrovex.data.launcherconnection.model.event

import androidx.annotation.Keep

@Keep
data class ActivityModel(
    val ota: ActivityStatusSubModel = ActivityStatusSubModel(),
    val telepresence: ActivityStatusSubModel = ActivityStatusSubModel(),
    val privacyMode: ActivityStatusSubModel = ActivityStatusSubModel(),
    val dynamicMode: ActivityStatusSubModel? = null,
    val gotoRecharge: ActivityStatusSubModel = ActivityStatusSubModel(),
    val mapping: ActivityStatusSubModel = ActivityStatusSubModel(),
    val positioning: ActivityStatusSubModel = ActivityStatusSubModel()
) {
    /**
     * Each flag is computed from the current sub-model every time it is read, not stored.
     */
    val inOTA: Boolean
        get() {
            return ota.status == Status.START
        }  //  activity.ota.status == "start"

    val inTele: Boolean
        get() {
            return telepresence.status == Status.START
        } // activity.telepresence.status == "start"

    val inPrivacy: Boolean
        get() {
            return privacyMode.status == Status.START
        } //  activity.privacyMode.status == "start"

    /**
     * dynamicMode is the only sub-model that may be null; when it is null, the safe call makes
     * both inDynamic and dynamicComplete false.
     */
    val inDynamic: Boolean
        get() {
            return dynamicMode?.status == Status.START
        } // activity.dynamicMode.status == "start"

    val dynamicComplete: Boolean
        get() {
            return dynamicMode?.status == Status.COMPLETE
        } //  activity.dynamicMode.status == "complete"

    val inForceRecharge: Boolean
        get() {
            return gotoRecharge.status == Status.START
        } //  activity.gotoRecharge.status == "start"

    val inMapping: Boolean
        get() {
            return mapping.status == Status.START
        } //  activity.mapping.status == "start"

    val inRepose: Boolean
        get() {
            return positioning.status == Status.START
        }  //  activity.positioning.status == "start"
}
