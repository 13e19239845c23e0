/*
 * Works out vertical scroll positions over time for a caller that polls it on each frame.
 * startScroll sets a timed move from 0 by dy, eased by the given Interpolator or, when that is
 * null, by a viscous-fluid curve. fling turns a velocity into a duration and a distance, and eases
 * the move with a spline table built once in the static block. The caller calls
 * computeScrollOffset and reads getCurrY while it returns true; X stays 0 in both modes.
 */
package com.evnonix.magic.view.widget.datedialog;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public final class FlingScroller {
	private static float ALPHA = 800.0F;
	private static final float BETA = 0.75F;
	private static float END_TENSION = 0;
	private static float INFLEXION = 0.4F;
	/**
	 * P1 = ln(0.75) / ln(0.9), about 2.73, is the exponent fling uses to map a speed to a duration
	 * and a distance.
	 */
	private static float P1 = (float) (Math.log(BETA) / Math.log(0.9));
	private static final float[] SPLINE_POSITION;
	private static float VISCOUS_FLUID_SCALE;
	private static float VISCOUS_FLUID_NORMALIZE;
	private int currX;
	private int currY;
	private float deltaX;
	private float deltaY;
	private int duration;
	private float durationReciprocal;
	private int finalX;
	private int finalY;
	private boolean finished;
	private float flingFriction;
	private boolean flywheel;
	private Interpolator interpolator;
	private int maxX;
	private int maxY;
	private int minX;
	private int minY;
	private final float physicalCoef;
	private int scrollMode;
	private int startX;
	private int startY;
	private long startTime;
	private float velocity;

	static {
		// END_TENSION becomes 1 − 0.4 = 0.6, and it must be set before the spline loop reads it.
		END_TENSION = 1.0F - INFLEXION;
		// Spline of the travelled distance over time, sampled at 101 points
		SPLINE_POSITION = new float[100 + 1];
		float x_min = 0.0F;
		// For each sample x = i/100, bisects for the curve parameter y whose x-value lies within
		// 0.00001 of x, then stores the position for that y. x_min is not reset, so each search
		// starts from the previous sample's root.
		for (int i = 0; i <= 100; i++) {
			float x;
			float y;
			float coef;
			float x_max;
			float xAtY;
			x = (float) i / 100.0F;
			x_max = 1.0F;
			while (true) {
				y = x_min + (x_max - x_min) / 2.0F;
				coef = 3.0F * y * (1.0F - y);
				xAtY = coef * ((1.0F - y) * INFLEXION + y * END_TENSION)
						+ y * y * y;
				if (Math.abs(xAtY - x) < 0.00001) {
					break;
				}
				if (xAtY > x) {
					x_max = y;
				} else {
					x_min = y;
				}
			}
			SPLINE_POSITION[i] = y * y * y + coef;
		}
		// Pins the last sample to exactly 1, so the interpolation near the end of a fling reaches
		// the full distance.
		SPLINE_POSITION[100] = 1.0F;
		VISCOUS_FLUID_SCALE = 8.0F;
		VISCOUS_FLUID_NORMALIZE = 1.0F;
		// NORMALIZE is still 1 during this call, so viscousFluid(1) returns the raw value; its
		// reciprocal then makes viscousFluid(1) return exactly 1.
		VISCOUS_FLUID_NORMALIZE = 1.0F / viscousFluid(1.0F);
	}

	public FlingScroller(Context context, Interpolator interpolator) {
		this.finished = true;
		this.interpolator = interpolator;
		this.physicalCoef = (160 * context.getResources()
				.getDisplayMetrics().density);
		this.flingFriction = (ViewConfiguration.getScrollFriction() * (386.0878F * this.physicalCoef));
		this.flywheel = true;
	}

	private static float viscousFluid(float input) {
		float alpha = 0;
		float f = VISCOUS_FLUID_SCALE * input;
		if (f < 1.0F) {
			alpha = f - (1.0F - (float) Math.exp(-f));
		} else {
			// 0.36787945 is e^-1 and 0.63212055 is 1 − e^-1, so both branches give e^-1 at f = 1
			// and the curve has no jump.
			alpha = 0.36787945F + 0.63212055F * (1.0F - (float) Math
					.exp(1.0F - f));
		}
		return VISCOUS_FLUID_NORMALIZE * alpha;
	}

	/**
	 * Returns true on each call while a scroll runs, and once more on the call that snaps to the
	 * final position; after that it returns false until a new scroll starts.
	 */
	public final boolean computeScrollOffset() {
		boolean updated = false;
		int elapsed = 0;
		float fraction;

		if (finished) {
			updated = false;
		} else {
			elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
			if (elapsed < this.duration) {
				switch (this.scrollMode) {
				case 0:
					fraction = elapsed * this.durationReciprocal;
					if (this.interpolator == null) {
						fraction = viscousFluid(fraction);
					} else {
						fraction = this.interpolator.getInterpolation(fraction);
					}
					this.currX = (startX + Math.round(this.deltaX * fraction));
					this.currY = (startY + Math.round(this.deltaY * fraction));
					break;
				case 1:
					float t = (float) elapsed / this.duration;
					// elapsed < duration keeps t below 1, so index is 0..99 and index + 1 stays inside
					// the table.
					int index = (int) (100.0F * t);
					float tInf = index / 100.0F;
					float dInf = SPLINE_POSITION[index];
					// Linear step between neighbouring samples. For example, t = 0.255 gives index
					// 25 and fraction = S[25] + 0.5 × (S[26] − S[25]).
					fraction = (t - tInf) / ((index + 1) / 100.0F - tInf)
							* (SPLINE_POSITION[index + 1] - dInf) + dInf;
					this.currX = this.startX + Math.round((this.finalX - this.startX) * fraction);
					this.currX = Math.min(this.currX, this.maxX);
					this.currX = Math.max(this.currX, this.minX);

					this.currY = this.startY + Math.round(fraction * (this.finalY - this.startY));
					this.currY = Math.min(this.currY, this.maxY);
					this.currY = Math.max(this.currY, this.minY);

					// A fling can finish before its duration once both coordinates have reached
					// their clamped targets.
					if ((this.currX == this.finalX)
							&& (this.currY == this.finalY))
						this.finished = true;
					break;
				default:
					break;
				}

				updated = true;
			} else {
				// Past the duration, the position jumps to the target; with a duration of 0 this
				// happens on the first call.
				this.currX = finalX;
				this.currY = finalY;
				this.finished = true;

				updated = true;
			}
		}

		return updated;
	}

	public final int getCurrY() {
		return this.currY;
	}

	public final int getFinalY() {
		return this.finalY;
	}

	public final int getStartY() {
		return this.startY;
	}

	public final boolean isFinished() {
		return this.finished;
	}

	/**
	 * Stops the scroll without moving currY to the target, so currY keeps its last computed value.
	 */
	public final void forceFinished() {
		this.finished = true;
	}

	/**
	 * Scrolls Y from 0 by dy pixels over duration ms.
	 */
	public final void startScroll(int dy, int duration) {
		this.scrollMode = 0;
		this.finished = false;
		this.duration = duration;
		this.startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = 0;
		this.startY = 0;
		this.finalX = 0;
		this.finalY = dy;
		this.deltaX = 0F;
		this.deltaY = dy;
		// With a duration of 0 the reciprocal is infinite, but computeScrollOffset never reaches
		// mode 0, since elapsed < 0 is false; it snaps straight to dy.
		this.durationReciprocal = (1.0F / this.duration);
	}

	public final void fling(int startY, int velocityX, int velocityY) {
		// Add the remaining velocity of a running fling
		if (this.flywheel && !this.finished) {
			// Estimates the running fling's remaining speed by taking friction × elapsed ms / 2000
			// off its start speed, then splits that speed along the old direction.
			float oldVelocity = this.velocity - this.flingFriction
					* (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime) / 2000.0F;
			float dx = this.finalX - this.startX;
			float dy = this.finalY - this.startY;
			float distance = (float) Math.sqrt(dx * dx + dy * dy);
			float oldVelocityX = dx / distance * oldVelocity;
			float oldVelocityY = oldVelocity * (dy / distance);
			// The old velocity is added only when its X part is 0 and its Y part has the same sign
			// as the new velocityY.
			if (Math.signum(0.0F) == Math.signum(oldVelocityX)
					&& Math.signum(velocityY) == Math.signum(oldVelocityY)) {
				velocityX = (int) (oldVelocityX + 0.0F);
				velocityY = (int) (oldVelocityY + velocityY);
			}
		}
		this.scrollMode = 1;
		this.finished = false;
		float speed = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
		this.velocity = speed;
		double log = Math.log(INFLEXION * speed / ALPHA);
		// For example, a speed of 2000 gives log(0.4 × 2000 / 800) = 0, so the duration is 1000 ms
		// and totalDistance below is 800 px. A speed of 0 gives log = −∞, which makes both 0.
		this.duration = (int) (1000.0 * Math.exp(log / (P1 - 1.0)));
		this.startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = 0;
		this.startY = startY;
		float coeffX = speed == 0.0F ? 1.0F : velocityX / speed;
		float coeffY = speed == 0.0F ? 1.0F : velocityY / speed;
		int totalDistance = (int) (ALPHA * Math.exp(log * (P1 / (P1 - 1.0))));
		this.minX = 0;
		this.maxX = 0;
		this.minY = 0;
		// The bounds allow only Y ≥ 0. For example, startY 100 with velocityY −2000 aims at 100 −
		// 800 = −700, which clamps to 0.
		this.maxY = Integer.MAX_VALUE;
		this.finalX = Math.round(coeffX * totalDistance) + 0;
		this.finalX = Math.min(this.finalX, this.maxX);
		this.finalX = Math.max(this.finalX, this.minX);
		this.finalY = Math.round(coeffY * totalDistance) + startY;
		this.finalY = Math.min(this.finalY, this.maxY);
		this.finalY = Math.max(this.finalY, this.minY);
	}
}
