/*
 * Declares an abstract base type with no fields or methods.
 */
package com.renrovex.data.verification.model;

public abstract class VerifyNumberBaseResponse {
}
