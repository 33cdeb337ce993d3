/*
 * Starts a capture without blocking: takePicture hands a new TakePictureTask to the executor and
 * at once returns a PhotoResult built from that same task.
 */
package io.fotoapparat.routine;

import io.fotoapparat.hardware.CameraDevice;
import io.fotoapparat.result.PhotoResult;

import java.util.concurrent.Executor;

public class TakePictureRoutine {

	public final CameraDevice camera;
	public final Executor executor;

	public TakePictureRoutine(CameraDevice camera, Executor executor) {
		this.camera = camera;
		this.executor = executor;
	}

	public PhotoResult takePicture() {
		TakePictureTask photoTask = new TakePictureTask(camera);
		executor.execute(photoTask);
		return io.fotoapparat.result.PhotoResult.a(photoTask);
	}

}
