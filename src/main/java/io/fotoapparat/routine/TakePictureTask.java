/*
 * FutureTask whose result is the Photo from camera.g(), called after up to three h() calls and an
 * optional k(), then followed by l().
 */
package io.fotoapparat.routine;

import io.fotoapparat.hardware.CameraDevice;
import io.fotoapparat.lens.FocusResult;
import io.fotoapparat.photo.Photo;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class TakePictureTask extends FutureTask<Photo> {

	public TakePictureTask(final CameraDevice camera) {
		super(new Callable<Photo>() {
			@Override
			public Photo call() throws Exception {
				FocusResult focusResult = FocusResult.a();
				// try focusing up to 3 times
				int k = 0;
				// The check k++ < 3 passes for k = 0, 1, 2, giving at most three h() calls. None
				// run if the result from FocusResult.a() already has a set to true.
				while (k++ < 3 && !focusResult.a) {
					focusResult = camera.h();
				}
				// k() runs only when the last focus result has b set, and the photo is requested
				// either way.
				if (focusResult.b) {
					camera.k();
				}
				Photo photo = camera.g();
				camera.l();
				return photo;
			}
		});
	}

}
