/*
 * Assigns the given DmsdkManager to the fragment's dmsdkManager field, replacing any earlier
 * value.
 */
package com.renrovex.feature.accountbinding.tencent;

public final class ConnectToTencentFragment_MembersInjector {

  public static void injectDmsdkManager(ConnectToTencentFragment instance,
      DmsdkManager dmsdkManager) {
    instance.dmsdkManager = dmsdkManager;
  }
}
