/*
 * Mutable property reference to RobotModel's name that reads and writes the field directly; both
 * accessors cast the receiver, so a receiver of another type throws a ClassCastException.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.data.robots.model.db.RobotModel
import kotlin.jvm.internal.MutablePropertyReference1Impl

object RobotNameProperty : MutablePropertyReference1Impl(RobotModel::class.java, "name", "getName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as RobotModel).name
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RobotModel).name = value as String
    }
}
