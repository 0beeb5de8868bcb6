package unnamed;

import androidx.core.math.MathUtils;

/**
 * Time based value that ramps up after a start time and towards 1 after an end time.
 */
public final class TimedAnimationState {

    /** Time from which the value ramps up. */
    public long startTime = Long.MIN_VALUE;

    /** Time from which the value ramps towards 1; negative while not set. */
    public long endTime = -1;

    /** Share of the range covered by the ramp after the end time. */
    public float exitFactor;

    public float endAlpha;

    public float startAlpha;

    public long delay = 0;

    /** Duration of the ramp after the start time. */
    public int durationMs;

    /** Duration of the ramp after the end time. */
    public int exitDuration;

    public int flags;

    /**
     * Returns the value for the given time: up to 0.5 after the start time, and from
     * 1 - exitFactor up to 1 after the end time.
     */
    public float getValue(final long currentTime) {
        if (currentTime < startTime) {
            return 0f;
        }
        if (endTime < 0 || currentTime < endTime) {
            // Worked example: with startTime 1000 and durationMs 200, time 1100 gives 0.5 × 0.5 =
            // 0.25.
            return 0.5f * MathUtils.clamp((float) (currentTime - startTime) / durationMs, 0f, 1f);
        } else {
            // With exitFactor 0.4 the value is 0.6 right at endTime and reaches 1 after
            // exitDuration. At endTime it jumps from at most 0.5 to 1 - exitFactor.
            return exitFactor * MathUtils.clamp((float) (currentTime - endTime) / exitDuration, 0f, 1f) + (1f - exitFactor);
        }
    }

}
