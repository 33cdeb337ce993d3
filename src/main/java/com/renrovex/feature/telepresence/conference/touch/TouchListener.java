/*
 * Turns raw touches on a view into camera-space gesture callbacks for a fragment. The fragment
 * must implement OnTouchEventListener, since the constructor casts it. onTouch ignores events
 * until allowTouches is called, tracks hold state, and feeds events to a GestureDetector. Its
 * Gestures listener converts taps, long presses and double taps through calculatePosition and
 * hands flings to AngleBySwipe. Screen height is read once at construction for swipes, while the
 * full real size is fetched on every position conversion; camera size can be replaced with
 * setCameraDimensions.
 */
package com.renrovex.feature.telepresence.conference.touch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import timber.log.Timber;

public class TouchListener extends TouchBase implements View.OnTouchListener {

	private final OnTouchEventListener callback;
	private final GestureDetector gestureDetector;
	private final Context context;
	private boolean allowTouch = false;
	private int screenHeight = 0;
	private boolean inHold = false;
	private boolean isZooming = false;
	private Point cameraDimensions;

	public TouchListener(Fragment fragment, Context context,
	                     Point cameraDimensions) {

		this.context = context;

		// Throws ClassCastException if the fragment does not implement OnTouchEventListener.
		callback = (OnTouchEventListener) fragment;

		gestureDetector = new GestureDetector(context, new Gestures());

		this.cameraDimensions = cameraDimensions;

		setScreenHeight();
	}

	/**
	 * If the window service or display is missing, the metrics keep their default. screenHeight
	 * then stays 0, and vertical swipes report 0.
	 */
	private void setScreenHeight() {
		WindowManager wm =
				(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		Display display = null;
		if (wm != null) {
			display = wm.getDefaultDisplay();
		}

		DisplayMetrics metrics = new DisplayMetrics();
		if (display != null) {
			display.getMetrics(metrics);
		}

		screenHeight = metrics.heightPixels;
	}

	public void allowTouches() {
		allowTouch = true;
	}

	@Override
	public Point getCameraDimens() {
		return cameraDimensions;
	}

	@Override
	public Point getScreenDimens() {

		// Queried on every call rather than cached. If no display is found, the returned point
		// stays at 0,0.
		Display display = null;
		WindowManager wm =
				(WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		if (wm != null) {
			display = wm.getDefaultDisplay();
		}
		Point displayDims = new Point();
		if (display != null) {
			display.getRealSize(displayDims);
		}
		return displayDims;
	}

	/**
	 * Clears hold state so a later ACTION_UP does not report onHoldCanceled.
	 */
	public void onHoldCompleted() {
		inHold = false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (allowTouch) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// A finger lifted during a hold that onHoldCompleted has not ended is reported as
				// a cancel.
				if (inHold) {
					callback.onHoldCanceled();
					inHold = false;
				}
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				isZooming = false;
			}
			gestureDetector.onTouchEvent(event);
		}
		// Returning true even while touches are blocked consumes every event, so views underneath
		// never get them.
		return true;
	}

	public void setCameraDimensions(Point cameraDimensions) {
		this.cameraDimensions = cameraDimensions;
	}

	public class Gestures extends GestureDetector.SimpleOnGestureListener
			implements GestureDetector.OnDoubleTapListener {

		private Gestures() {}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// View-relative coordinates feed the camera mapping, while raw screen coordinates are
			// passed on unchanged as the second point.
			Point schemaCoord = calculatePosition((int) e.getX(), (int) e.getY());

			Point rawCoord = new Point((int) e.getRawX(), (int) e.getRawY());

			callback.onSingleTap(schemaCoord, rawCoord);
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			// Set before the callback, so any ACTION_UP after this triggers onHoldCanceled unless
			// onHoldCompleted runs first.
			inHold = true;

			Point schemaCoord = calculatePosition((int) e.getX(), (int) e.getY());
			Point rawCoord = new Point((int) e.getRawX(), (int) e.getRawY());

			callback.onHold(schemaCoord, rawCoord);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Point schemaCoord = calculatePosition((int) e.getX(), (int) e.getY());

			callback.onDoubleTap(schemaCoord);
			return true;
		}

		/**
		 * Calculate new rotation depending on fling amount.
		 * No matter if the fling was performed horizontally or vertically.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			// Returning false tells the detector the fling was not handled, for example when the
			// start event is missing.
			if (isZooming || e1 == null || e2 == null) return false;

			Timber.d("FLING: velocityX: " + velocityX + " velocityY: " + velocityY);

			// A fresh AngleBySwipe is made for each fling, so no state carries over between
			// swipes.
			new AngleBySwipe().byDistance(e1, e2, callback, screenHeight);

			return true;
		}
	}
}
