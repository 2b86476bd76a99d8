/*
 * Tests when GunController may take over aiming, and that it fires at a target that never moves.
 * Scans through FakeEngine build each enemy's sample history, and hasReadyTargets() is asked after
 * each step. A target added straight to Enemies.targets with samples but no predictor shows that
 * one unready target is enough to refuse.
 */
package positive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import robocode.Bullet;

/**
 * The nearest-neighbour gun takes over only when every active target has a predictor and 12
 * samples, and it fires at a stationary target too.
 */
class GunControllerTest {
    @Test
    void readyOnlyWithActiveTargetsThatHave12SamplesAndAPredictor() {
        final FakeEngine engine = new FakeEngine();
        final Portia portia = engine.start();
        engine.at(portia, 1L);
        assertFalse(portia.gunController.hasReadyTargets());
        // One scan of a robot at zero energy and zero speed.
        FakeEngine.scan(portia, "disabled", 90.0, 200.0, 0.0, 0.0, 0.0);
        assertFalse(portia.gunController.hasReadyTargets());
        for (int i = 0; i < 11; ++i) {
            FakeEngine.scan(portia, "enemy", 0.0, 200.0 + i, 90.0, 8.0, 100.0);
        }
        // Eleven samples are one short of the twelve needed.
        assertFalse(portia.gunController.hasReadyTargets());
        FakeEngine.scan(portia, "enemy", 0.0, 250.0, 90.0, 8.0, 100.0);
        // Ready now although the zero-energy robot has only one sample, so it is not among the
        // targets checked.
        assertTrue(portia.gunController.hasReadyTargets());
        final Enemy unmodelled = new Enemy("unmodelled");
        for (int i = 0; i < 12; ++i) {
            // Twelve samples, but never given a predictor.
            unmodelled.model.history.insert(new double[] { i, 0.0, 0.0 }, null);
        }
        Enemies.targets.add(unmodelled);
        assertFalse(portia.gunController.hasReadyTargets());
    }

    @Test
    void firesAtAStationaryTarget() {
        final FakeEngine engine = new FakeEngine();
        final Portia portia = engine.start();
        engine.values.put("setFire", new Bullet(0.0, 400.0, 300.0, 3.0, "positive.Portia*", null, true, 1));
        // Twelve scans of a motionless robot fill the sample count.
        for (long time = 1L; time <= 12L; ++time) {
            engine.at(portia, time);
            FakeEngine.scan(portia, "duck", 0.0, 150.0, 0.0, 0.0, 100.0);
        }
        assertTrue(portia.gunController.hasReadyTargets());
        portia.gunController.aim();
        engine.at(portia, 13L);
        // The planned shot goes off on this second aim, one tick later, at a power just under 3.
        portia.gunController.aim();
        assertEquals(2.9998, (double)engine.calls.get("setFire")[0], 1e-4);
    }
}
