/*
 * Keeps a static running total of bullet power from this robot's shots and from detected enemy
 * shots, wrapped into the range 0 to below 10. setRobot must be called before any advance or tick,
 * because both refresh robot.self.
 */
package positive;

public final class GunCooldown {
    private static Portia robot = null;
    private static double elapsed = 0.0;
    
    public static void setRobot(final Portia portia) {
        GunCooldown.robot = portia;
    }
    
    private static void advanceTime(final double amount) {
        if (amount > 0.0) {
            robot.self.refresh();
            // E.g. an elapsed value of 8.5 plus power 3 gives 11.5, reduced to 1.5; zero or
            // negative amounts change nothing.
            if ((elapsed += amount) >= 10.0) {
                while (elapsed >= 10.0) {
                    elapsed -= 10.0;
                }
            }
        }
    }
    
    public static void advanceForWave(final FiredBullet firedBullet) {
        advanceTime(firedBullet.power);
    }
    
    public static void advanceForBullet(final PositionSample shotRecord) {
        advanceTime(shotRecord.power);
    }
    
    public static void tick() {
        robot.self.refresh();
    }
}
