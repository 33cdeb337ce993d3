// Stand-in for Fotoapparat 1.x (io.fotoapparat.parameter.selector): picks one of the values a camera offers, or null.
package io.fotoapparat.parameter.selector;

import java.util.Collection;

public interface SelectorFunction<T> {
    T select(Collection<T> items);
}
