/*
 * Returns the response's result element as a JsonObject; Gson's asJsonObject throws
 * IllegalStateException when the result is not a JSON object.
 */
package com.renrovex.feature.temistatus

import com.google.gson.JsonObject
import com.renrovex.network.ResultResponse

internal object ResultToJsonObjectMapper : (ResultResponse) -> JsonObject {
  override fun invoke(it: ResultResponse): JsonObject = it.result.asJsonObject
}
