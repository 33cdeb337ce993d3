/*
 * Names the splash screens tracked in SplashLog; the DAO stores each constant by its exact name.
 */
package com.renrovex.feature.tutorialsplash;

public enum Splash {
  ORGANIZATION,
  SUBSCRIPTION,
  TEMI_V3
}
