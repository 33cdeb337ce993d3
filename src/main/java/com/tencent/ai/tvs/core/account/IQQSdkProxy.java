/*
 * Interface with no members; it serves only as a type.
 */
package com.tencent.ai.tvs.core.account;

public interface IQQSdkProxy {
}
