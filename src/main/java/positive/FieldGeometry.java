package positive;

/**
 * Distances and angles inside the box that a robot's centre can reach.
 */
public final class FieldGeometry {
    /**
     * The widest bearing change, in degrees, that a robot at full speed can make in the given
     * ticks, seen from the given distance.
     */
    public static double maxAngleChange(final double distance, final int ticks) {
        // Math.min keeps asin's argument at or below 1, so closer than 8*ticks gives 90. Example:
        // 100 away over 5 ticks gives asin(0.4), about 23.6 degrees.
        return Math.toDegrees(Math.asin(Math.min(1.0, 8.0 * ticks / distance)));
    }

    public static Vec2 clampToField(final Vec2 point) {
        return new Vec2(Math.max(Battlefield.minX, Math.min(Battlefield.maxX, point.x)), Math.max(Battlefield.minY, Math.min(Battlefield.maxY, point.y)));
    }

    /**
     * The distance from the point along the heading to the edge of the box; 0 on or past the edge.
     */
    public static double wallDistance(final Vec2 point, final double heading) {
        final double dx = Physics.unitX(heading);
        final double dy = Physics.unitY(heading);
        double distance = Double.POSITIVE_INFINITY;
        // A zero component never limits the distance, so an axis-aligned heading checks only one
        // pair of walls.
        if (dx > 0.0) {
            distance = (Battlefield.maxX - point.x) / dx;
        }
        else if (dx < 0.0) {
            distance = (Battlefield.minX - point.x) / dx;
        }
        if (dy > 0.0) {
            distance = Math.min(distance, (Battlefield.maxY - point.y) / dy);
        }
        else if (dy < 0.0) {
            distance = Math.min(distance, (Battlefield.minY - point.y) / dy);
        }
        // A point outside the box gives a negative distance, which is reported as 0.
        return Math.max(0.0, distance);
    }
}
