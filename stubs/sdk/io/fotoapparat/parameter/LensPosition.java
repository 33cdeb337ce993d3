// Stand-in for Fotoapparat 1.x (io.fotoapparat.parameter): which side of the phone a camera faces.
package io.fotoapparat.parameter;

public enum LensPosition {
    FRONT,
    BACK,
    EXTERNAL
}
