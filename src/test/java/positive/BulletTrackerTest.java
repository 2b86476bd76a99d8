/*
 * Drives BulletTracker tick by tick: each tick moves the clock, hands Portia a scan of the
 * opponent at a chosen energy, and runs update(), so shots are inferred from energy drops between
 * scans. The assertions follow these shots into the opponent's GunStats and into the WaveManager's
 * snapshot. They then match bullets that hit us back to the waves they came with.
 */
package positive;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;

/**
 * The opponent's energy drops become shots, which reach GunStats and the WaveManager, and a bullet
 * that hits us is matched to its wave.
 */
class BulletTrackerTest {
    private final FakeEngine engine = new FakeEngine();
    private final Portia portia = this.engine.start();

    /**
     * At the given tick the opponent, 250 north of us, is scanned with this energy.
     */
    private void tick(final long time, final double energy) {
        this.engine.at(this.portia, time);
        FakeEngine.scan(this.portia, "enemy", 0.0, 250.0, 90.0, 0.0, energy);
        this.portia.opponent = Enemies.get("enemy");
        this.portia.bulletTracker.update();
    }

    @Test
    void energyDropsAfterWarmupBecomeShots() {
        // Drops before tick 30 are ignored, so the 2-point drop at tick 21 counts no shot.
        Battlefield.warmupTime = 30L;
        this.tick(20L, 100.0);
        this.tick(21L, 98.0);
        assertEquals(0, this.portia.opponent.stats.shots);
        // The drops of 2 at tick 41 and 5 at tick 42 become two shots. The first is recorded at
        // tick 40 with power 2.0. The 5-point drop is recorded as power 3.0.
        this.tick(40L, 98.0);
        this.tick(41L, 96.0);
        this.tick(42L, 91.0);
        final GunStats stats = this.portia.opponent.stats;
        assertEquals(2, stats.shots);
        assertEquals(40L, ((PositionSample)stats.history.get(0)).timestamp);
        assertEquals(2.0, ((PositionSample)stats.history.get(0)).power, 1e-9);
        assertEquals(3.0, ((PositionSample)stats.history.get(1)).power, 1e-9);
        assertEquals(2, this.portia.waveManager.getSnapshot(43L).hits.size());
        // Our power 1 bullet deals 4 damage, which accounts for the drop from 91 to 87, so the
        // next tick infers no new shot.
        this.portia.onBulletHit(new BulletHitEvent("enemy", 87.0, new Bullet(0.0, 400.0, 550.0, 1.0, "positive.Portia*", "enemy", false, 1)));
        this.tick(43L, 87.0);
        assertEquals(2, stats.shots);
    }

    @Test
    void aBulletThatHitsUsRemovesTheWaveItCameWith() {
        Battlefield.warmupTime = 0L;
        this.tick(40L, 100.0);
        this.tick(41L, 98.0);
        this.tick(42L, 95.0);
        this.engine.at(this.portia, 50L);
        // The opponent sits at (400, 550). Each bullet is placed where its wave would be at tick
        // 50: power 2 travels 14 per tick for 10 ticks from tick 40, and power 3 travels 11 per
        // tick for 9 ticks from tick 41.
        final Bullet fast = new Bullet(Math.PI, 400.0, 550.0 - 14.0 * 10.0, 2.0, "enemy", "positive.Portia*", false, 2);
        final Bullet slow = new Bullet(Math.PI, 400.0, 550.0 - 11.0 * 9.0, 3.0, "enemy", "positive.Portia*", false, 3);
        this.portia.onHitByBullet(new HitByBulletEvent(180.0, slow));
        // The same bullet hitting again adds nothing: hits stays at 1.
        this.portia.onHitByBullet(new HitByBulletEvent(180.0, slow));
        assertEquals(1, this.portia.opponent.stats.hits);
        this.portia.onHitByBullet(new HitByBulletEvent(180.0, fast));
        assertEquals(2, this.portia.opponent.stats.hits);
    }
}
