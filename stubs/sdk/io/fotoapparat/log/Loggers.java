// Stand-in for Fotoapparat 1.x (io.fotoapparat.log): logger factories.
package io.fotoapparat.log;

import android.util.Log;

public class Loggers {

    public static Logger logcat() {
        return message -> Log.d("Fotoapparat", message);
    }

    public static Logger loggers(final Logger... loggers) {
        return message -> {
            for (Logger logger : loggers) {
                logger.log(message);
            }
        };
    }
}
