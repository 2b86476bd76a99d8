/*
 * Point helpers that work over the full field size rather than the inset box.
 */
package positive;

/**
 * Point helpers over the whole field.
 */
public final class Points {
    /**
     * Reflects the point through the field's centre. For example, (100, 50) on an 800 by 600 field
     * becomes (700, 550).
     */
    public static Vec2 mirror(final Vec2 point) {
        return new Vec2(Battlefield.width - point.x, Battlefield.height - point.y);
    }

    /**
     * Limits x and y to between margin and the field size minus margin.
     */
    public static Vec2 clamp(final Vec2 point, final double margin) {
        return new Vec2(Math.max(margin, Math.min(Battlefield.width - margin, point.x)), Math.max(margin, Math.min(Battlefield.height - margin, point.y)));
    }
}
