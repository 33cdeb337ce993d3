/*
 * An empty final class that declares no fields, constructors or methods.
 */
package com.renrovex.feature.telepresence.conference.meeting;

public final class MeetingFragmentKt {
}
