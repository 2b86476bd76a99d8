package positive;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/**
 * Fixing one of the limiter's three turns clamps it into range and narrows the other two.
 */
class AimLimiterTest {
    /**
     * The limiter as Portia opens it at rest: A ±10, B = A ±20, C = B ±45.
     */
    static AimLimiter open(final AimLimiter limiter) {
        limiter.minA = -10.0;
        limiter.maxA = 10.0;
        limiter.minB = -30.0;
        limiter.maxB = 30.0;
        limiter.minC = -75.0;
        limiter.maxC = 75.0;
        return limiter;
    }

    static double[] ranges(final AimLimiter limiter) {
        return new double[] { limiter.minA, limiter.maxA, limiter.minB, limiter.maxB, limiter.minC, limiter.maxC };
    }

    @Test
    void fixingATurnClampsItAndNarrowsTheOthers() {
        final AimLimiter body = open(new AimLimiter(null));
        body.setBodyTurn(50.0);
        // Worked example: the body turn of 50 clamps to A's limit of 10. B must stay within 10±20,
        // which gives [-10, 30]. C must stay within B±45, which gives [-55, 75] inside its own
        // ±75.
        assertArrayEquals(new double[] { 10.0, 10.0, -10.0, 30.0, -55.0, 75.0 }, ranges(body));
        final AimLimiter gun = open(new AimLimiter(null));
        gun.setGunTurn(-100.0);
        // The gun turn clamps to -30. A must stay within -30±20, and only -10 of that lies in ±10.
        // C becomes -30±45, or [-75, 15].
        assertArrayEquals(new double[] { -10.0, -10.0, -30.0, -30.0, -75.0, 15.0 }, ranges(gun));
        final AimLimiter radar = open(new AimLimiter(null));
        radar.setRadarTurn(60.0);
        // C is fixed at 60. B must lie in 60±45 and in ±30, so [15, 30]. A must lie in B±20 and in
        // ±10, so [-5, 10].
        assertArrayEquals(new double[] { -5.0, 10.0, 15.0, 30.0, 60.0, 60.0 }, ranges(radar));
    }
}
