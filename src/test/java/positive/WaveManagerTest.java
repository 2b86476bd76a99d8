/*
 * Checks which waves WaveManager keeps, with Portia at (400, 300) as FakeEngine places it. Waves
 * are built at chosen origins, start ticks and headings. getSnapshot shows which added waves
 * count. prune() is checked by the stopped wave's speedScale and by the size of the private
 * pendingWaves list.
 */
package positive;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * Waves are kept only while they can still reach us: one that already crossed our box is not added,
 * one inside it now is stopped, and expired ones are dropped.
 */
class WaveManagerTest {
    private final FakeEngine engine = new FakeEngine();
    private final Portia portia = this.engine.start();

    private static Projectile wave(final double x, final double y, final long start, final double heading) {
        return new Projectile(new Vec2(x, y), start, heading, 20.0, 1.0, new Highlight());
    }

    private int pending() throws Exception {
        // pendingWaves is private, so its size is read by reflection.
        final java.lang.reflect.Field field = WaveManager.class.getDeclaredField("pendingWaves");
        field.setAccessible(true);
        return ((ArrayList)field.get(this.portia.waveManager)).size();
    }

    @Test
    void addWaveSkipsAWaveThatCrossedUs() {
        for (long time = 10L; time <= 20L; ++time) {
            this.engine.at(this.portia, time);
        }
        // Both waves start at tick 10 heading east toward us. The one from x 200 has already
        // crossed us by tick 21 and is skipped; the one from x 100 has not.
        this.portia.waveManager.addWave(wave(200.0, 300.0, 10L, 90.0));
        assertEquals(0, this.portia.waveManager.getSnapshot(21L).hits.size());
        this.portia.waveManager.addWave(wave(100.0, 300.0, 10L, 90.0));
        assertEquals(1, this.portia.waveManager.getSnapshot(21L).hits.size());
    }

    @Test
    void pruneStopsAWaveInsideUsAndDropsExpiredOnes() throws Exception {
        this.engine.at(this.portia, 25L);
        // Starts at our own position, so by tick 30 it is inside our box and must be stopped.
        final Projectile inside = wave(300.0, 300.0, 25L, 90.0);
        this.portia.waveManager.addWave(inside);
        this.portia.waveManager.addWave(wave(30.0, 100.0, 25L, 270.0));
        this.portia.waveManager.addWave(wave(100.0, 100.0, 25L, 90.0));
        this.engine.at(this.portia, 30L);
        this.portia.waveManager.prune();
        assertEquals(0.0, inside.speedScale);
        // After prune() only one of the three waves is still pending.
        assertEquals(1, this.pending());
    }
}
