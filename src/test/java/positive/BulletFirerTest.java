/*
 * Checks the gun's firing step against the engine answers set in FakeEngine. A power below 0.1
 * never reaches setFire. An accepted shot returns the engine's Bullet and sets the cooldown. A
 * shot the engine refuses adds no wave.
 */
package positive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import robocode.Bullet;

/**
 * BulletFirer fires only powers from 0.1 and records a wave only for a shot the engine accepts.
 */
class BulletFirerTest {
    @Test
    void firesFromPointOneAndRecordsAcceptedShots() {
        final FakeEngine engine = new FakeEngine();
        final Portia portia = engine.start();
        engine.values.put("setFire", new Bullet(0.0, 400.0, 300.0, 2.0, "positive.Portia*", null, true, 1));
        // 0.09 is under the 0.1 floor, so no setFire call is recorded.
        assertNull(portia.gun.fireBullet(0.09));
        assertFalse(engine.calls.containsKey("setFire"));
        assertEquals(2.0, portia.gun.fireBullet(2.0).power);
        // Robocode gun heat is 1 + 2.0 / 5 = 1.4, and 1.4 divided by the cooling rate of 0.1 gives
        // 14 ticks.
        assertEquals(14L, GunStats.cooldownTicks);
        // With no value stored for setFire, the proxy returns null, as for a refused shot.
        engine.values.remove("setFire");
        assertNull(portia.gun.fireBullet(1.0));
        assertEquals(1, portia.gun.waves.size());
    }
}
