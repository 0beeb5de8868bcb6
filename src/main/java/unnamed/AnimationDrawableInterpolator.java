/*
 * Maps animation progress onto the frame timeline of an AnimationDrawable. The constructor
 * snapshots each frame's duration, optionally in reverse order, and their sum. getInterpolation
 * walks that snapshot to find the frame reached and the time left over inside it.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.graphics.drawable.AnimationDrawable;

public final class AnimationDrawableInterpolator implements TimeInterpolator {
    public int frameCount;
    public int[] frameDurations;
    public int totalDuration;

    public AnimationDrawableInterpolator(final AnimationDrawable drawable, final boolean reversed) {
        final int frames = drawable.getNumberOfFrames();
        this.frameCount = frames;

        int[] frameDurations = this.frameDurations;
        if (frameDurations == null || frameDurations.length < frames) {
            this.frameDurations = new int[frames];
        }

        int[] durations = this.frameDurations;
        int totalDuration = 0;

        for (int i = 0; i < frames; i++) {
            // When reversed, slot 0 holds the last frame's duration, so the walk below runs
            // through the frames backwards.
            final int index = reversed ? frames - i - 1 : i;
            totalDuration += (durations[i] = drawable.getDuration(index));
        }

        this.totalDuration = totalDuration;
    }

    @Override
    public final float getInterpolation(final float time) {

        // Finds the frame the elapsed time falls into and the time already spent in it.
        int elapsed = (int) (time * totalDuration + 0.5f);

        int frame = 0;
        int frameCount = this.frameCount;
        int[] frameDurations = this.frameDurations;

        for (; frame < frameCount && elapsed >= frameDurations[frame]; frame++) {
            elapsed -= frameDurations[frame];
        }

        // The result is the whole-frame fraction plus leftover time over the total. Example:
        // durations 100 and 300, time 0.5 gives elapsed 200; frame 0 consumes 100, leaving 100, so
        // 1/2 + 100/400 = 0.75. At time 1.0 both frames are consumed and the result is 2/2 + 0 =
        // 1.0.
        return ((float) frame) / (float) frameCount + (frame < frameCount ? (float) elapsed / (float) totalDuration : 0f);
    }
}
