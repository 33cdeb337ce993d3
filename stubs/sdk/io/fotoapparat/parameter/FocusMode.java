// Stand-in for Fotoapparat 1.x (io.fotoapparat.parameter): focus modes a camera offers.
package io.fotoapparat.parameter;

public enum FocusMode {
    FIXED,
    AUTO,
    INFINITY,
    MACRO,
    CONTINUOUS_FOCUS,
    EDOF
}
