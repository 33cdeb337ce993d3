package com.renrovex.common.utils;

import io.fotoapparat.parameter.Size;
import io.fotoapparat.parameter.selector.SelectorFunction;

import java.util.Collection;
import java.util.Collections;

/**
 * Class use callback selector size
 */
public class SizeSelector {
    public static final ComparatorSize comparator = new ComparatorSize();

    /**
     * Starts from the largest size and moves to smaller sizes that are still at least 720 in both dimensions.
     */
    public static Size selectLargest(Collection<Size> resolutions) {
        Size largestResolution;
        if (!resolutions.isEmpty()) {
            largestResolution = Collections.max(resolutions, comparator);
            for (Size resolution : resolutions) {
                if (resolution.height >= 720 && resolution.width >= 720
                        && largestResolution.height >= resolution.height
                        && largestResolution.width >= resolution.width) {
                    largestResolution = new Size(resolution.width, resolution.height);
                }
            }
            return largestResolution;
        }
        // An empty collection yields null.
        return null;
    }

    /**
     * @return {@link SelectorFunction} backed by {@link #selectLargest(Collection)}.
     */
    public static SelectorFunction<Size> asSelectorFunction() {
        return resolutions -> selectLargest(resolutions);
    }
}
