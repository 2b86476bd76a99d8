/*
 * Tests AimController.turn on a robot started by FakeEngine and advanced to tick 5, with the
 * limiter opened. Each test scans robots at set bearings and checks the radar range left in minC
 * or the sweep direction. The cases covered are a duel, two robots left with one scanned, a
 * three-robot melee, and a robot next to the left wall.
 */
package positive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The radar's turn: a duel lock past the opponent, the turn toward the one scanned of two, the melee
 * sweep's reversal, and the stop near a wall.
 */
class AimControllerTest {
    private final FakeEngine engine = new FakeEngine();

    /**
     * The radar heading is given in degrees but converted to radians, as the fake engine's
     * getRadarHeading returns it.
     */
    private Portia start(final int others, final double x, final double radarHeading) {
        this.engine.values.put("getOthers", others);
        this.engine.values.put("getX", x);
        this.engine.values.put("getRadarHeading", Math.toRadians(radarHeading));
        final Portia portia = this.engine.start();
        this.engine.at(portia, 5L);
        AimLimiterTest.open(portia.limiter);
        // the first full sweep is over
        portia.radar.engaged = false;
        return portia;
    }

    @Test
    void duelLockTurnsTenPastTheOpponent() {
        final Portia portia = this.start(1, 400.0, 0.0);
        FakeEngine.scan(portia, "enemy", 30.0, 200.0, 0.0, 0.0, 100.0);
        portia.opponent = Enemies.get("enemy");
        portia.radar.turn();
        // With the opponent at 30 and the radar at 0, the lock turns 10 past it, to 40.
        assertEquals(40.0, portia.limiter.minC, 1e-9);
    }

    @Test
    void withTwoLeftAndOneScannedTheTurnTowardItSetsTheDirection() {
        final Portia portia = this.start(2, 400.0, 0.0);
        FakeEngine.scan(portia, "a", 330.0, 200.0, 0.0, 0.0, 100.0);
        portia.radar.turn();
        // 330 is 30 to the left, so the radar turns 10 past it to -40 and the sweep becomes
        // counterclockwise.
        assertEquals(-40.0, portia.limiter.minC, 1e-9);
        assertFalse(portia.radar.clockwise);
    }

    @Test
    void meleeSweepReversesOnlyWhenTheNearestIsMoreThan170Ahead() {
        final Portia portia = this.start(3, 400.0, 0.0);
        // With the three robots at 200, 250 and 160, the sweep stays clockwise. Moving c to 300 is
        // what flips it.
        FakeEngine.scan(portia, "a", 200.0, 200.0, 0.0, 0.0, 100.0);
        FakeEngine.scan(portia, "b", 250.0, 200.0, 0.0, 0.0, 100.0);
        FakeEngine.scan(portia, "c", 160.0, 200.0, 0.0, 0.0, 100.0);
        portia.radar.turn();
        assertTrue(portia.radar.clockwise);
        FakeEngine.scan(portia, "c", 300.0, 200.0, 0.0, 0.0, 100.0);
        portia.radar.turn();
        assertFalse(portia.radar.clockwise);
    }

    @Test
    void nearTheLeftWallTheSweepStopsFacingAway() {
        final Portia portia = this.start(3, 20.0, 170.0);
        FakeEngine.scan(portia, "a", 175.0, 200.0, 0.0, 0.0, 100.0);
        portia.radar.turn();
        // At x 20 the robot sits 2 units from the box's left edge of 18, and 10.05 is the radar
        // stop asserted there.
        assertEquals(10.05, portia.limiter.minC, 1e-9);
    }
}
