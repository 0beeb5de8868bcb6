package unnamed;

import android.view.animation.Interpolator;

/**
 * Interpolator that reads its curve from evenly spaced table values.
 */
public abstract class LookupInterpolator implements Interpolator
{
    public final float[] values;
    public final float step;

    public LookupInterpolator(float[] values)
    {
        this.values = values;
        // Spacing between entries, e.g. 5 values give step 0.25; needs at least two values.
        this.step = 1.0f / (values.length - 1);
    }

    @Override public final float getInterpolation(float input)
    {
        if( input >= 1.0f ) {
            return 1;
        }
        if( input <= 0.0f ) {
            return 0;
        }

        // position in the lookup table
        int position = Math.min( ( int )( input * ( values.length - 1 ) ), values.length - 2 );

        // Fraction between two entries, e.g. input 0.6 with 5 values: position 2, delta 0.4.
        float quantizeddelta = (input - (position * step)) / step;

        // interpolate between table values
        float lowervalue = values[position];
        float uppervalue = values[position + 1];

        return lowervalue + quantizeddelta * ( uppervalue - lowervalue );
    }
}
