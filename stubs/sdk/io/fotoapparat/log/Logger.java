// Stand-in for Fotoapparat 1.x (io.fotoapparat.log): where the camera logs what it does.
package io.fotoapparat.log;

public interface Logger {
    void log(String message);
}
