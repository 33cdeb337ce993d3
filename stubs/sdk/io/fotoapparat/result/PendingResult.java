// Stand-in for Fotoapparat 1.x (io.fotoapparat.result): a result delivered on the main thread once ready.
package io.fotoapparat.result;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class PendingResult<T> {

    public interface Callback<T> {
        void onResult(T result);
    }

    private final Callable<T> producer;

    PendingResult(Callable<T> producer) {
        this.producer = producer;
    }

    public void whenAvailable(final Callback<T> callback) {
        final T result;
        try {
            // The producer runs on the calling thread in this stub, while the library computes the
            // result in the background.
            result = producer.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
