package positive;

/**
 * The angle, in degrees, that half a robot's width covers at a distance.
 */
public final class HitWidth {
    public static double angularWidth(final double distance) {
        // 18 is half a robot's width. At distance 18 this gives 45 degrees.
        return Math.toDegrees(Math.atan(18.0 / distance));
    }
}
