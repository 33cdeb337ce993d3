/*
 * Declares an empty final class that has no members at all.
 */
package com.renrovex.feature.telepresence.conference;

public final class TeleStateMachine {
}
