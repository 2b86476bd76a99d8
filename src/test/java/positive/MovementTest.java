package positive;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Movement orbits the nearest target, reverses when the opponent fires, driving backwards through
 * Mirror when that turns less, and turns away from a wall.
 */
class MovementTest {
    private final FakeEngine engine = new FakeEngine();
    private Portia portia;

    /**
     * We head east at x with a target 200 away at the given bearing from us; returns the distance set ahead.
     */
    private double move(final double x, final double bearing, final boolean shotNow) {
        this.engine.values.put("getX", x);
        // Heading east. Bearings below are absolute, so the scan subtracts 90 to make them
        // relative to our heading.
        this.engine.values.put("getBodyHeading", Math.toRadians(90.0));
        this.portia = this.engine.start();
        this.engine.at(this.portia, 10L);
        FakeEngine.scan(this.portia, "enemy", bearing - 90.0, 200.0, 0.0, 0.0, 100.0);
        // A shot time equal to the current tick makes the opponent count as firing right now.
        this.portia.bulletTracker.lastShotTime = shotNow ? 10L : 0L;
        return this.update();
    }

    private double update() {
        AimLimiterTest.open(this.portia.limiter);
        this.portia.movement.update();
        // The first setMove argument is the distance.
        return (double)this.engine.calls.get("setMove")[0];
    }

    @Test
    void orbitsReversesBackwardsAndTurnsAwayFromWalls() {
        // With the target due north we move along the orbit with no turn, so minA is 0.
        assertEquals(800.0, this.move(400.0, 0.0, false));
        assertEquals(0.0, this.portia.limiter.minA, 1e-9);
        // A shot reverses the move to -800, backwards, still with no turn.
        assertEquals(-800.0, this.move(400.0, 0.0, true));
        assertEquals(0.0, this.portia.limiter.minA, 1e-9);
        // At x=700, 100 from the east wall, the turn A is pinned at its 10-degree limit.
        assertEquals(800.0, this.move(700.0, 0.0, false));
        assertEquals(10.0, this.portia.limiter.minA, 1e-9);
    }

    @Test
    void keepsItsOrbitInACorner() {
        this.engine.values.put("getY", 30.0);
        // At y=30 and x=700 we are near two walls.
        final double ahead = this.move(700.0, 330.0, false);
        final double turn = this.portia.limiter.minA;
        // A second update on the same tick gives the same move and turn, so the orbit does not
        // flip.
        assertEquals(ahead, this.update());
        assertEquals(turn, this.portia.limiter.minA, 1e-9);
    }
}
