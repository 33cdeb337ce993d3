// Stand-in for Fotoapparat 1.x (io.fotoapparat.parameter.selector): combining selectors.
package io.fotoapparat.parameter.selector;

public class Selectors {

    /** The answer of the first selector that finds something. */
    @SafeVarargs
    public static <T> SelectorFunction<T> firstAvailable(final SelectorFunction<T>... functions) {
        return items -> {
            for (SelectorFunction<T> function : functions) {
                T selected = function.select(items);
                if (selected != null) {
                    return selected;
                }
            }
            return null;
        };
    }

    static <T> SelectorFunction<T> value(final T value) {
        return items -> items.contains(value) ? value : null;
    }
}
