/*
 * Turns a launcher-connection JSON message into one of several Response subclasses, chosen by the
 * string in its "uri" member. deserialize reads that member and passes the whole object to a
 * private builder for that kind. Each builder pulls its members by the companion-object names,
 * through the shared getStatus, getDescriptionId, getDescription and getSource helpers where they
 * apply. Unknown uri values are logged and give null. Apart from "source", every member a builder
 * reads must be present, or the read throws.
 */
package com.renrovex.data.launcherconnection

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.renrovex.data.launcherconnection.model.responses.BatteryInfoResponse
import com.renrovex.data.launcherconnection.model.responses.BeWithResponse
import com.renrovex.data.launcherconnection.model.responses.GoToLocationResponse
import com.renrovex.data.launcherconnection.model.responses.InfoGlobalMapResponse
import com.renrovex.data.launcherconnection.model.responses.MapLostResponse
import com.renrovex.data.launcherconnection.model.responses.MoveByCameraResponse
import com.renrovex.data.launcherconnection.model.responses.ReposeResponse
import com.renrovex.data.launcherconnection.model.responses.Response
import com.renrovex.data.launcherconnection.model.responses.ScreenShareResponse
import com.renrovex.data.launcherconnection.model.responses.SkidJoyResponse
import com.renrovex.data.launcherconnection.model.responses.SubscriptionInfoResponse
import com.renrovex.data.launcherconnection.model.responses.SwitchCameraResponse
import com.renrovex.data.launcherconnection.model.responses.TurnByResponse
import timber.log.Timber
import java.lang.reflect.Type

class ResponsesDeserializer : JsonDeserializer<Response> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Response? {
        // asJsonObject throws IllegalStateException for an array or a bare primitive, so only JSON
        // objects get past this line.
        val root = json.asJsonObject
        // The uri string alone decides the result type; for example
        // {"uri":"base.event.map.lost","description":"x"} yields a MapLostResponse. A message with
        // no "uri" member fails on asString before any branch is tried.
        return when (val uri = root.get(MEMBER_NAME_URI).asString) {
            "base.event.repose" -> deserializeReposeResponse(root)
            "base.event.move.goto.location" -> deserializeGoToLocationResponse(root)
            "base.info.globalmap.bitmap.uncompressed" -> deserializeInfoGlobalMapResponse(root)
            "base.event.battery.info" -> deserializeBatteryInfoResponse(root)
            "base.event.camera.switch" -> deserializeSwitchCameraResponse(root)
            "base.event.move.skidjoy" -> deserializeSkidJoyResponse(root)
            "base.event.screenshare" -> deserializeScreenShareResponse(root)
            "base.event.map.lost" -> deserializeMapLostResponse(root)
            "base.event.subscription.check" -> deserializeSubscriptionInfoResponse(root)
            "base.event.move.bewith" -> deserializeBeWithResponse(root)
            "base.event.move.bycamera" -> deserializeMoveByXYResponse(root)
            "base.event.move.turnby" -> deserializeTurnByResponse(root)
            else -> {
                // An unrecognised uri is logged at debug level and does not throw, so the caller
                // receives null instead of a Response.
                Timber.d("Unsupported URI %s", uri)
                null
            }
        }
    }

    /**
     * Only the repose builder reads commandId, as a string, and passes it ahead of the shared
     * status members.
     */
    private fun deserializeReposeResponse(root: JsonObject): ReposeResponse {
        val id = root.get(MEMBER_NAME_COMMAND_ID).asString
        val status = getStatus(root)
        val descriptionId = getDescriptionId(root)
        val description = getDescription(root)
        return ReposeResponse(id, status, descriptionId, description)
    }

    private fun deserializeGoToLocationResponse(root: JsonObject): GoToLocationResponse {
        val location = root.get(MEMBER_NAME_LOCATION).asString
        val status = getStatus(root)
        val descriptionId = getDescriptionId(root)
        val description = getDescription(root)
        val source = getSource(root)
        return GoToLocationResponse(location, status, descriptionId, description, source)
    }

    /**
     * getStatus and getDescriptionId behave the same way: Gson's get returns null for an absent
     * member, and calling asString or asInt on that null throws.
     */
    private fun getDescription(root: JsonObject) =
        root.get(MEMBER_NAME_DESCRIPTION).asString

    /**
     * The safe call makes "source" optional, but only an absent member gives null here.
     */
    private fun getSource(root: JsonObject): String? = root.get("source")?.asString

    /**
     * asInt also accepts a numeric string such as "3", because Gson parses string primitives on
     * demand; a non-numeric value throws NumberFormatException.
     */
    private fun getDescriptionId(root: JsonObject): Int =
        root.get(MEMBER_NAME_DESCRIPTION_ID).asInt

    private fun getStatus(root: JsonObject) =
        root.get(MEMBER_NAME_STATUS).asString

    /**
     * Reads the global and local width and height, the origin and the resolution, and passes the
     * data string on without decoding it.
     */
    private fun deserializeInfoGlobalMapResponse(root: JsonObject): InfoGlobalMapResponse {
        val globalWidth = root.get(MEMBER_NAME_GLOBAL_WIDTH).asInt
        val globalHeight = root.get(MEMBER_NAME_GLOBAL_HEIGHT).asInt

        val width = root.get(MEMBER_NAME_WIDTH).asInt
        val height = root.get(MEMBER_NAME_HEIGHT).asInt

        val originX = root.get(MEMBER_NAME_ORIGIN_X).asInt
        val originY = root.get(MEMBER_NAME_ORIGIN_Y).asInt
        // resolution is read as Float, while the sizes and origin are read as Int.
        val resolution = root.get(MEMBER_NAME_RESOLUTION).asFloat

        val data = root.get(MEMBER_NAME_DATA).asString

        return InfoGlobalMapResponse(
            globalWidth,
            globalHeight,
            width,
            height,
            originX,
            originY,
            resolution,
            data
        )
    }

    /**
     * Unlike the other builders, this one reads status as an Int, so a string status such as "ok"
     * throws NumberFormatException. The constructor also takes status first, although it is read
     * last.
     */
    private fun deserializeBatteryInfoResponse(root: JsonObject): BatteryInfoResponse {
        val isCharging = root.get(MEMBER_NAME_IS_CHARGING).asBoolean
        val isLowBattery = root.get(MEMBER_NAME_IS_LOW_BATTERY).asBoolean
        val status = root.get(MEMBER_NAME_STATUS).asInt
        return BatteryInfoResponse(status, isCharging, isLowBattery)
    }

    /**
     * The map-lost message needs only description; status and descriptionId are not read.
     */
    private fun deserializeMapLostResponse(root: JsonObject): MapLostResponse {
        val description = getDescription(root)
        return MapLostResponse(description)
    }

    /**
     * asBoolean on a string primitive is true only for "true", in any letter case.
     */
    private fun deserializeSwitchCameraResponse(root: JsonObject): SwitchCameraResponse {
        val isNarrow = root.get(MEMBER_NAME_NARROW).asBoolean
        val status = getStatus(root)
        val descriptionId = getDescriptionId(root)
        val description = getDescription(root)
        return SwitchCameraResponse(isNarrow, status, descriptionId, description)
    }

    /**
     * Reads the same members in the same order as the move-by-camera builder: x and y as Float,
     * then the shared members.
     */
    private fun deserializeSkidJoyResponse(root: JsonObject): SkidJoyResponse {

        val x = root.get(MEMBER_NAME_X).asFloat
        val y = root.get(MEMBER_NAME_Y).asFloat
        val status = getStatus(root)
        val descriptionId = getDescriptionId(root)
        val description = getDescription(root)
        val source = getSource(root)
        return SkidJoyResponse(x, y, status, descriptionId, description, source)
    }

    /**
     * Only isSharing is read; no status or description members are expected.
     */
    private fun deserializeScreenShareResponse(root: JsonObject): ScreenShareResponse {
        val isSharing = root.get(MEMBER_NAME_IS_SHARING).asBoolean
        return ScreenShareResponse(isSharing)
    }

    /**
     * endCallAt is read as Long, so a value beyond Int range, such as 3000000000, still fits.
     */
    private fun deserializeSubscriptionInfoResponse(root: JsonObject): Response {
        val paid = root.get(MEMBER_NAME_PAID).asBoolean
        val time = root.get(MEMBER_NAME_END_CALL_AT).asLong
        return SubscriptionInfoResponse(paid, time)
    }

    private fun deserializeMoveByXYResponse(root: JsonObject): MoveByCameraResponse {
        val x = root.get(MEMBER_NAME_X).asFloat
        val y = root.get(MEMBER_NAME_Y).asFloat
        val status = getStatus(root)
        val descriptionId = getDescriptionId(root)
        val description = getDescription(root)
        val source = getSource(root)
        return MoveByCameraResponse(x, y, status, descriptionId, description, source)
    }

    /**
     * Declared to return the base Response even though it builds a TurnByResponse.
     */
    private fun deserializeTurnByResponse(root: JsonObject): Response {
        val azimuth = root.get(MEMBER_NAME_AZIMUTH).asFloat
        val speed = root.get(MEMBER_NAME_SPEED).asFloat
        val status = getStatus(root)
        val descriptionId = getDescriptionId(root)
        val description = getDescription(root)
        val source = getSource(root)
        return TurnByResponse(azimuth, speed, status, descriptionId, description, source)
    }

    /**
     * Carries only the shared members, with source optional.
     */
    private fun deserializeBeWithResponse(root: JsonObject): BeWithResponse {
        val status = getStatus(root)
        val descriptionId = getDescriptionId(root)
        val description = getDescription(root)
        val source = getSource(root)
        return BeWithResponse(status, descriptionId, description, source)
    }

    /**
     * Changing one of these values changes the key read by every builder that uses it;
     * MEMBER_NAME_STATUS, for example, is also used by the battery builder.
     */
    companion object {

        private const val MEMBER_NAME_AZIMUTH = "azimuth"

        private const val MEMBER_NAME_COMMAND_ID = "commandId"

        private const val MEMBER_NAME_DATA = "data"

        private const val MEMBER_NAME_DESCRIPTION = "description"

        private const val MEMBER_NAME_DESCRIPTION_ID = "descriptionId"

        private const val MEMBER_NAME_END_CALL_AT = "endCallAt"

        private const val MEMBER_NAME_GLOBAL_HEIGHT = "globalHeight"

        private const val MEMBER_NAME_GLOBAL_WIDTH = "globalWidth"

        private const val MEMBER_NAME_HEIGHT = "height"

        private const val MEMBER_NAME_IS_CHARGING = "isCharging"

        private const val MEMBER_NAME_IS_LOW_BATTERY = "isLowBattery"

        private const val MEMBER_NAME_IS_SHARING = "isSharing"

        private const val MEMBER_NAME_LOCATION = "location"

        private const val MEMBER_NAME_NARROW = "narrow"

        private const val MEMBER_NAME_ORIGIN_X = "originX"

        private const val MEMBER_NAME_ORIGIN_Y = "originY"

        private const val MEMBER_NAME_PAID = "paid"

        private const val MEMBER_NAME_RESOLUTION = "resolution"

        private const val MEMBER_NAME_SPEED = "speed"

        private const val MEMBER_NAME_STATUS = "status"

        private const val MEMBER_NAME_URI = "uri"

        private const val MEMBER_NAME_WIDTH = "width"

        private const val MEMBER_NAME_X = "x"

        private const val MEMBER_NAME_Y = "y"
    }
}
