package com.renrovex.feature.temistatus

/**
 * The robot card type follows the tablet version: 3 gives V3, any other version (2, or -1 when
 * unknown) gives V2. No field the app receives marks a PLATFORM or TRAY robot, so the serial
 * number does not change the result.
 */
fun resolveRobotType(serialNumber: String, tabletVersion: Int): TemiStatusAdapter.RobotType =
    when (tabletVersion) {
        3 -> TemiStatusAdapter.RobotType.V3
        else -> TemiStatusAdapter.RobotType.V2
    }
