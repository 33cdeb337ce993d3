/*
 * Debug-logs a whole feature compatibility list in one line, as a callable function object.
 */
package com.renrovex.feature.temistatus

import com.renrovex.data.robots.model.info.FeatureCompatibility
import timber.log.Timber

object FeaturesLogger : (List<FeatureCompatibility>) -> Unit {
  override fun invoke(features: List<FeatureCompatibility>) {
    Timber.d("Features $features")
  }
}
