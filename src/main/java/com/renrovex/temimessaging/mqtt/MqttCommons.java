package com.renrovex.temimessaging.mqtt;

import android.text.TextUtils;

/**
 * Convenience class for common mqtt constants containing topics, qos, subscriptions etc.
 *
 */
public final class MqttCommons {

    /** Checks if topic matches given regex
     * @param regex topic regex, "%s" placeholders match any non-empty part
     * @param topic the topic to check
     * @return true if the topic matches the regex, false otherwise
     */
    public static boolean isTopicMatch(String regex, String topic) {
        // TextUtils.isEmpty also covers null, so a null or empty regex or topic gives false.
        if (!(TextUtils.isEmpty(regex) || TextUtils.isEmpty(topic))) {
            // Each "%s" becomes ".+", which also matches '/', so "users/%s/info" matches
            // "users/a/b/info". Other characters keep their regex meaning.
            String pattern = regex.replace("%s", ".+");
            // String.matches needs the whole topic to match: "maintenance/%s" matches
            // "maintenance/x" but not "x/maintenance/x".
            return topic.matches(pattern);
        }
        return false;
    }

    /**
     * QOS object
     */
    public static final class QOS {
        /**
         * These are MQTT delivery levels: 0 at most once, 1 at least once, 2 exactly once.
         */
        public static final int QOS_0 = 0;
        public static final int QOS_1 = 1;
        public static final int QOS_2 = 2;
    }

    /**
     * Topic object includes format topics and topic regexes
     */
    public static final class Topic {
        static final String USERS_ROOT_TOPIC = "users/";

        //Client
        public static final String CLIENT_INVITE_REGEX = "client\\/[a-f0-9]+\\/invite";
        /**
         * The id part excludes '/', so a webplatform invite topic never matches
         * CLIENT_INVITE_REGEX. Ids must be lowercase hex.
         */
        public static final String CENTER_INVITE_REGEX = "client\\/[a-f0-9]+\\/webplatform\\/invite";

        //Sync contacts
        public static final String SYNC_CONTACT_ROOT_TOPIC = "synccontacts/";

        public static final String MAINTENANCE_TOPIC = "maintenance/%s";

        public static final String CENTER_STATUS_TOPIC = "client/%s/webplatform/status";
        public static final String TEAMY_INFO_TOPIC = "teamys/%s/info";

        /**
         * Resolves to "users/%s/info". Fill the placeholder with String.format.
         */
        public static final String USER_INFO_TOPIC = USERS_ROOT_TOPIC + "%s/info";

        public static final String USER_STATUS_TOPIC = USERS_ROOT_TOPIC + "%s/status";

        public static final String USER_MARKET_TOPIC = USERS_ROOT_TOPIC + "%s/marketplace/iam/pincode";

        /**
         * This is the common ending of both invitation topics below.
         */
        public static final String INVITE_TOPIC_SUFFIX = "/invite";
        public static final String ROBOT_ACTIVITY_TOPIC = "robots/%s/activity";
        public static final String ROBOT_ACTIVITY_UPDATE_TOPIC = "robots/%s/activity/update";

        // Invitation topics, either client or temi center
        public static final String INVITE_CLIENT_TOPIC = "client/%s/invite";
        public static final String INVITE_CLIENT_TEMI_CENTER_TOPIC = "client/%s/webplatform/invite";

        public static final String ROBOT_VOLUME_TOPIC = "robots/%s/volume/event";

        public static final String USER_OWNERS_TOPIC = USERS_ROOT_TOPIC + "%s/notify";
        // DevTool map topic
        public static final String TEAMY_MAP_TOPIC = "teamys/%s/devtool/map";
    }

    /**
     * Commands object contains common command strings used in mqtt communication
     */
    public static final class MapCommands {
        public static final String RESET = "reset";
        public static final String SAVE = "save";
        public static final String LOAD = "load";
        public static final String DISPLAY = "display";
    }

    /**
     * UserStatus object contains user status strings
     */
    public static final class UserStatus{
        public static final String OFFLINE = "offline";
        public static final String ONLINE = "online";
        public static final String BUSY = "busy";
    }

    /**
     * Message object contains common message strings used in mqtt communication
     */
    public static final class Message {
        /**
         * This is the text "true", not a boolean.
         */
        public static final String IS_REGISTERED_MESSAGE = "true";
    }
}
