/*
 * Turns a host-assignment HTTP response into a call to the callback with a success flag, the
 * participant and a reason. Only status 200 counts as success. A failure whose error body mentions
 * HOST_ALREADY_HAS_MEETINGS passes that token as the reason.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.feature.telepresence.network.TeleV3Api

import kotlin.Unit

import retrofit2.Response

internal class AssignHostResultHandler(
  private val callback: (Boolean, TeleV3Api.Participant, String) -> Unit,
  private val participant: TeleV3Api.Participant
) : (Response<Unit>) -> Unit {
  override fun invoke(response: Response<Unit>) {
    val code = response.code()
    val errorBody = response.errorBody()
    // A missing error body becomes an empty string, so the token check below finds nothing and the
    // reason stays empty.
    val errorMessage = errorBody?.string().orEmpty()

    // Any other status, including other 2xx codes such as 204, takes the failure branch.
    if (code != 200) {
      if (errorMessage.contains("HOST_ALREADY_HAS_MEETINGS")) {
        callback(false, participant, "HOST_ALREADY_HAS_MEETINGS")
      } else {
        callback(false, participant, "")
      }
    } else {
      callback(true, participant, "")
    }
  }
}
