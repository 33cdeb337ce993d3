/*
 * Runnable that calls h() on the held CameraDevice each time run is invoked.
 */
package io.fotoapparat.routine;

import io.fotoapparat.hardware.CameraDevice;

public class AutoFocusRoutine implements Runnable {

	public final CameraDevice camera;

	public AutoFocusRoutine(CameraDevice camera) {
		this.camera = camera;
	}

	@Override
	public void run() {
		camera.h();
	}
}
