package com.renrovex.common.utils;

import io.fotoapparat.parameter.Size;

import java.util.Comparator;

/**
 * CLass implement Comparator for size to sort data.
 */
public class ComparatorSize implements Comparator<Size> {

    @Override
    public int compare(Size size, Size otherSize) {
        // The long casts keep the products from overflowing int, and signum limits the result to
        // -1, 0 or 1.
        return Long.signum(
                (long) size.width * size.height - (long) otherSize.width * otherSize.height);
    }
}
