/*
 * Tests whether a point lies in a Rect and builds a Rect centred on a point.
 */
package positive;

/**
 * Point-in-box tests and boxes around a centre.
 */
public final class Geometry {
    /**
     * Edges count as inside.
     */
    public static boolean contains(final Vec2 point, final Rect rect) {
        return point.x >= rect.minX && point.x <= rect.maxX && point.y >= rect.minY && point.y <= rect.maxY;
    }

    /**
     * The width and height are full sizes, split evenly around the centre. For example, centre
     * (100, 100) with width 36 gives x from 82 to 118.
     */
    public static Rect rectAround(final Vec2 centre, final double width, final double height) {
        final Rect rect = new Rect();
        rect.minX = centre.x - width / 2.0;
        rect.maxX = centre.x + width / 2.0;
        rect.minY = centre.y - height / 2.0;
        rect.maxY = centre.y + height / 2.0;
        return rect;
    }
}
