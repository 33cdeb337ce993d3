/*
 * Final class in the robot settings package that declares no members.
 */
package com.renrovex.feature.robotsettings;

public final class RobotSettingsConstants {
}
