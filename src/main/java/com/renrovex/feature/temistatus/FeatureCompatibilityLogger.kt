/*
 * Debug-logs a feature compatibility list through its string form, so each element's toString
 * decides the output.
 */
package com.renrovex.feature.temistatus

import com.renrovex.data.robots.model.info.FeatureCompatibility
import timber.log.Timber

internal object FeatureCompatibilityLogger : (List<FeatureCompatibility>) -> Unit {
  override fun invoke(cp: List<FeatureCompatibility>) {
    Timber.d("LIST_Info 8 feature $cp")
  }
}
