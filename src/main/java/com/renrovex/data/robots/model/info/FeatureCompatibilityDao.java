/*
 * Contract for writing robots' feature compatibility records as a batch and observing the whole
 * stored list as a stream.
 */
package com.renrovex.data.robots.model.info;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

public interface FeatureCompatibilityDao {
    public Completable updateFeatureCompatibilities(List<FeatureCompatibility> featureCompatibilities);

    public Flowable<List<FeatureCompatibility>> observeFeatureCompatibility();
}
