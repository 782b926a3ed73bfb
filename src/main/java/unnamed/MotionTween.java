package unnamed;

/**
 * Computes intermediate values based on a motion curve.
 * <p>
 * There are several motion types:
 * <ul>
 * <li>Linear: a constant increment is added during the duration</li>
 * <li>EaseInOut: smooth start and stop</li>
 * <li>Deceleration: used to simulate a smooth stop</li>
 * </ul>
 */
public final class MotionTween {
    private int startValue;
    private int endValue;
    private long startTime;
    private int duration;
    private float initialVelocity;
    private float acceleration;
    /**
     * 0 linear, 1 ease-in-out, 2 decelerate; set only by the factory methods.
     */
    private int type;
    
    private MotionTween(final int start, final int end, final int dur) {
        this.startValue = start;
        this.endValue = end;
        this.duration = dur;
    }

    private MotionTween(final int start, final float initialVelocity, final float acceleration) {
        this.startValue = start;
        this.initialVelocity = initialVelocity;
        this.acceleration = acceleration;

        // The time for the speed to reach zero. Example: velocity 0.8 per ms at 0.0004 gives 2000
        // ms.
        duration = (int) (Math.abs(initialVelocity) / acceleration);
    }

    /**
     * Creates a tween with linear interpolation (constant increment).
     *
     * @param start the starting value of the interpolation.
     * @param end the ending value of the interpolation.
     * @param duration the duration of the interpolation in milliseconds.
     *
     * @return The tween instance.
     */
    public static MotionTween createLinear(final int start, final int end, final int duration) {
        MotionTween tween = new MotionTween(start, end, duration);
        tween.type = 0;

        return tween;
    }

    /**
     * Creates a tween which starts and stops slowly.
     *
     * @param start the starting value of the interpolation.
     * @param end the ending value of the interpolation.
     * @param duration the duration of the interpolation in milliseconds.
     *
     * @return The tween instance.
     */
    public static MotionTween createEaseInOut(final int start, final int end, final int duration) {
        MotionTween tween = new MotionTween(start, end, duration);
        tween.type = 1;

        return tween;
    }

    /**
     * Creates a tween with given velocity and a fixed deceleration.
     *
     * @param start the starting value of the interpolation.
     * @param initialVelocity the initial velocity.
     * @param acceleration not used; a fixed deceleration is applied.
     *
     * @return The tween instance.
     */
    public static MotionTween createDecelerate(final int start, final float initialVelocity, final float acceleration) {
        MotionTween tween = new MotionTween(start, initialVelocity, 0.0004f);
        tween.type = 2;

        return tween;
    }

    /**
     * Starts the animation
     */
    public void start() {
        // Must be called before use. Until then startTime is 0, so isFinished returns true.
        startTime = System.currentTimeMillis();
    }

    /**
     * Tests if the motion has ended.
     *
     * @return True if it ended.
     */
    public boolean isFinished() {
        // Strictly after, so at exactly startTime + duration the motion is not finished.
        if(System.currentTimeMillis() > (startTime + duration)) {
            return true;
        }
        return false;
    }

    /**
     * Computes the next intermediate value of the interpolation.
     *
     * @return The computed value.
     */
    public int getValue() {
        if(this.type == 2) {
            // There is no end check here. Distance is |v|t - a t²/2, which peaks at t = duration
            // and then shrinks, so callers must stop at isFinished. Example: v 0.8, a 0.0004, t
            // 2000 gives 1600 - 800 = 800.
            int time = (int) (System.currentTimeMillis() - this.startTime);

            int value = (int) (time * Math.abs(this.initialVelocity) - this.acceleration * ((float) time * time / 2.0f));
            // The sign is applied after computing the magnitude.
            if(this.initialVelocity < 0.0f) {
                value = -value;
            }
            value += this.startValue;

            return value;
        } else if(this.type == 1) {
            if (isFinished()) {
                return this.endValue;
            }
            float max = this.duration;
            float time = (int) (System.currentTimeMillis() - this.startTime);
            time = Math.min(time, max);
            int deltaV = Math.abs(this.endValue - this.startValue);
            float tmax = max / 2;
            // Constant acceleration for the first half and deceleration for the second, chosen so
            // the midpoint covers half of deltaV. Example: 0 to 100 over 1000 ms gives tmax 500
            // and a 0.0004. That yields 12 at 250 ms and 87 at 750 ms.
            float a = deltaV / (tmax * tmax);


            if (this.startValue < this.endValue) {
                if (time > tmax) {
                    return this.startValue + (int) (a * (-(tmax * tmax) + 2 * tmax * time - (time * time) / 2));
                } else {
                    return this.startValue + (int) (a * time * time / 2);
                }
            } else {
                // When moving down, time is mirrored and the curve is measured up from endValue.
                time = max - time;
                if (time > tmax) {
                    return this.endValue + (int) (a * (-(tmax * tmax) + 2 * tmax * time - (time * time) / 2));
                } else {
                    return this.endValue + (int) (a * time * time / 2);
                }
            }
        } else {
            if (isFinished()) {
                return this.endValue;
            }

            float max = this.duration;
            float time = (int) (System.currentTimeMillis() - this.startTime);
            int delta = this.endValue - this.startValue;

            // Example: 0 to 100 over 1000 ms gives 25 at 250 ms. The result is clamped so it never
            // passes endValue.
            int ret = (int) (this.startValue + (time / max) * delta);
            if (this.endValue < this.startValue) {
                return Math.max(this.endValue, ret);
            }

            return Math.min(this.endValue, ret);
        }
    }
}
