/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package com.renrovex.common.views.activity;

public final class ActivityHolder {
}
