/*
 * Plain axis-aligned bounds held as mutable minimum and maximum x and y.
 */
package positive;

public final class Rect {
    public double minX;
    public double minY;
    public double maxX;
    public double maxY;
}
