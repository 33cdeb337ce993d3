// Stand-in for Fotoapparat 1.x (io.fotoapparat): switches between cameras, keeping the started state.
package io.fotoapparat;

public class FotoapparatSwitcher {

    private Fotoapparat fotoapparat;
    private boolean started;

    private FotoapparatSwitcher(Fotoapparat fotoapparat) {
        this.fotoapparat = fotoapparat;
    }

    public static FotoapparatSwitcher withDefault(Fotoapparat fotoapparat) {
        return new FotoapparatSwitcher(fotoapparat);
    }

    public void start() {
        fotoapparat.start();
        started = true;
    }

    public void stop() {
        fotoapparat.stop();
        started = false;
    }

    public void switchTo(Fotoapparat fotoapparat) {
        if (started) {
            this.fotoapparat.stop();
            fotoapparat.start();
        }
        this.fotoapparat = fotoapparat;
    }

    public Fotoapparat getCurrentFotoapparat() {
        return fotoapparat;
    }
}
