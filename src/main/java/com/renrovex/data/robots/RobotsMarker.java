/*
 * Empty final class with no members, state or behavior.
 */
package com.renrovex.data.robots;

public final class RobotsMarker {
}
