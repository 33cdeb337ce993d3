/*
 * Events sent through the mediator's notify relay; three cases carry a topic string and two carry
 * nothing.
 */
package com.renrovex.app.mediator

sealed class NotifyEntity {
  data class Kicked(val topic: String) : NotifyEntity()
  data class EndedByHost(val topic: String) : NotifyEntity()
  data class GuestTimeUp(val topic: String) : NotifyEntity()
  object BasicTimeUp : NotifyEntity()
  object Denied : NotifyEntity()
}
