package com.renrovex.network

/**
 * HTTP error statuses the app tells apart; any other status maps to OTHER.
 */
enum class HttpExceptionEnum(val code: Int) {
  UNAUTHORIZED(401),
  OTHER(-1);

  companion object {
    @JvmStatic
    fun fromCode(code: Int): HttpExceptionEnum = values().firstOrNull { it.code == code } ?: OTHER
  }
}
