/*
 * Lists selectable environments, each tied to a string resource id, with a lookup from id back to
 * constant and an array of ids in declaration order.
 */
package com.renrovex.feature.settings.environment;

import android.util.SparseArray;

import com.renrovex.R;

import java.util.EnumSet;

enum EnvironmentSettingsEnum {
  INTEGRATION(R.string.integration),
  STAGING(R.string.staging),
  DEV(R.string.dev),
  PRODUCTION(R.string.prod),
  CHINA(R.string.china);

  public static final SparseArray<EnvironmentSettingsEnum> codeMap = new SparseArray<>();
  public static final int[] codes = new int[EnvironmentSettingsEnum.values().length];

  static {
    // codeMap and codes must be declared above this block so they already exist when it fills
    // them.
    int i = 0;
    for (EnvironmentSettingsEnum status : EnumSet.allOf(EnvironmentSettingsEnum.class)) {
      codeMap.put(status.code, status);
      codes[i++] = status.code;
    }
  }

  private int code;


  EnvironmentSettingsEnum(int code) {
    this.code = code;
  }

  public static EnvironmentSettingsEnum[] allValues() {
    return new EnvironmentSettingsEnum[]{INTEGRATION, STAGING, DEV, PRODUCTION, CHINA};
  }

  public static EnvironmentSettingsEnum get(int i) {
    // Returns null for an id that matches no constant.
    return codeMap.get(i);
  }

  public static int[] getNamesArray() {
    return codes.clone();
  }
}
