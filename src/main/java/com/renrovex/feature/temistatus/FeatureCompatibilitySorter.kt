/*
 * Returns a new list of feature compatibilities ordered by robot id; sortedBy is stable, so equal
 * ids keep input order.
 */
package com.renrovex.feature.temistatus

import com.renrovex.data.robots.model.info.FeatureCompatibility

object FeatureCompatibilitySorter : (List<FeatureCompatibility>) -> List<FeatureCompatibility> {
  override fun invoke(features: List<FeatureCompatibility>): List<FeatureCompatibility> {
    return features.sortedBy { it.robotId }
  }
}
