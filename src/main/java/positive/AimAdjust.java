package positive;

/**
 * Turns an aim bearing into the gun heading that the next tick's alignment check compares with
 * getGunHeading().
 */
public final class AimAdjust {
    /**
     * Only the bearing is used; it is brought into [0, 360).
     */
    public static double adjust(final Vec2 origin, final double bearing) {
        return Physics.normalizeAngle(bearing);
    }
}
