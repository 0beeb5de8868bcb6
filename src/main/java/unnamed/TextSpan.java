/*
 * Mutable holder for a style object, a position, a visibility flag and x/y offsets.
 */
package unnamed;

public final class TextSpan {

    public Object style;
    public int position;
    public boolean visible;
    public float offsetX;
    public float offsetY;
}
