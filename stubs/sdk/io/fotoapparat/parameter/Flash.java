// Stand-in for Fotoapparat 1.x (io.fotoapparat.parameter): flash modes a camera offers.
package io.fotoapparat.parameter;

public enum Flash {
    OFF,
    ON,
    AUTO,
    AUTO_RED_EYE,
    TORCH
}
