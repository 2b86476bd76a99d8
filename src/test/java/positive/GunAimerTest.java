package positive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import robocode.Bullet;

/**
 * GunAimer fires the shot it planned only once the gun has reached the planned heading, with a
 * power from the target's distance and the energies.
 */
class GunAimerTest {
    private final FakeEngine engine = new FakeEngine();

    /**
     * Plans at tick 100 against a target 150 north of us, then aims again with the gun at the given
     * heading; returns the engine's setFire arguments, or null.
     */
    private Object[] shoot(final double energy, final double gunHeading) {
        this.engine.values.put("getEnergy", energy);
        final Portia portia = this.engine.start();
        // setFire must return a Bullet for the shot to count as accepted.
        this.engine.values.put("setFire", new Bullet(0.0, 400.0, 300.0, 1.0, "positive.Portia*", null, true, 1));
        this.engine.at(portia, 100L);
        FakeEngine.scan(portia, "enemy", 0.0, 150.0, 90.0, 8.0, 100.0);
        // Opens all turns so that turn limits do not block the aim.
        AimLimiterTest.open(portia.limiter);
        // The first aim only plans. The second, one tick later, fires if the gun heading matches
        // the plan.
        portia.gunAimer.aim();
        this.engine.values.put("getGunHeading", Math.toRadians(gunHeading));
        this.engine.at(portia, 101L);
        portia.gunAimer.aim();
        return this.engine.calls.get("setFire");
    }

    @Test
    void firesThePlannedShotOnlyWhenTheGunIsThere() {
        // A gun 10 degrees off the planned heading gives no setFire call at all.
        assertFalse(this.shoot(100.0, 10.0) != null);
        assertEquals(2.0, (double)this.shoot(100.0, 0.0)[0], 1e-6);
    }

    @Test
    void powerIsCutToWhatOurEnergyAllows() {
        // With 1 energy left the planned 2.0 is cut to 0.989.
        assertEquals(0.989, (double)this.shoot(1.0, 0.0)[0], 1e-6);
    }
}
