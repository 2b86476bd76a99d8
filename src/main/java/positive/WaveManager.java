/*
 * Tracks pending projectiles and caches, per tick, a WaveSet of each projectile's position at that
 * tick. getSnapshot builds a tick's set on first request and raises latestTime. addWave adds a
 * projectile to pending and to every cached future tick. prune evicts old snapshots, expired
 * projectiles and those inside the 36x36 box around this robot, and paint draws a cross at each
 * live projectile.
 */
package positive;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;

public final class WaveManager {
    public Portia robot;
    private HashMap snapshots;
    /**
     * Oldest tick whose snapshot may still be cached; prune advances it.
     */
    private long oldestTime;
    /**
     * Furthest tick with a cached snapshot, which bounds the future sets addWave extends.
     */
    private long latestTime;
    private ArrayList pendingWaves;

    public WaveManager(final Portia robot) {
        this.snapshots = new HashMap();
        this.oldestTime = 0L;
        this.latestTime = 0L;
        this.pendingWaves = new ArrayList();
        this.robot = robot;
    }

    public final void prune() {
        // Keeps snapshots only for the current and previous tick; e.g. at time 10 with oldestTime
        // 5, ticks 5 to 8 are removed and oldestTime ends at 9.
        while (this.robot.self.time - this.oldestTime > 1L) {
            this.snapshots.remove(new Long(this.oldestTime));
            ++this.oldestTime;
        }
        int size = this.pendingWaves.size();
        for (int i = 0; i < size; ++i) {
            final Projectile projectile = (Projectile)this.pendingWaves.get(i);
            if (this.robot.self.time >= projectile.expiryTick) {
                // Removal shifts later items down, so i and size step back.
                this.pendingWaves.remove(i);
                --i;
                --size;
            }
        }
        final ArrayList hits;
        // A projectile inside the 36x36 box around this robot at this tick gets speedScale 0 and
        // leaves pending. It stays in cached sets, where paint skips it once getScaledSpeed
        // returns 0.
        final int hitCount = (hits = this.getSnapshot(this.robot.self.time).hitsInside(Geometry.rectAround(this.robot.self.position, 36.0, 36.0))).size();
        for (int i = 0; i < hitCount; ++i) {
            final WaveHit waveHit = (WaveHit)hits.get(i);
            waveHit.projectile.speedScale = 0.0;
            this.pendingWaves.remove(waveHit.projectile);
        }
    }

    /**
     * Does the same as the last step of prune, but around the given enemy's position.
     */
    public final void removeWavesHitBy(final Enemy enemy) {
        final ArrayList hits;
        final int hitCount = (hits = this.getSnapshot(this.robot.self.time).hitsInside(Geometry.rectAround(enemy.position, 36.0, 36.0))).size();
        for (int i = 0; i < hitCount; ++i) {
            final WaveHit waveHit = (WaveHit)hits.get(i);
            waveHit.projectile.speedScale = 0.0;
            this.pendingWaves.remove(waveHit.projectile);
        }
    }

    public final void addWave(final Projectile projectile) {
        // Walks from startTick up to now over ticks with a recorded self state, stopping at the
        // first tick missing from history. If the projectile was inside the robot's box at any of
        // those ticks, it is not added.
        long tick = projectile.startTick;
        while (tick <= this.robot.self.time && this.robot.self.history.containsKey(new Long(tick))) {
            if (Geometry.contains(projectile.positionAt(tick), Geometry.rectAround(((TickState)this.robot.self.history.get(new Long(tick))).position, 36.0, 36.0))) {
                return;
            }
            ++tick;
        }
        this.pendingWaves.add(projectile);
        // Only snapshots after the current tick are extended; later ticks pick the projectile up
        // from pendingWaves when first requested.
        for (long futureTick = this.robot.self.time + 1L; futureTick <= this.latestTime; ++futureTick) {
            this.getSnapshot(futureTick).add(new WaveHit(projectile, projectile.positionAt(futureTick)));
        }
    }

    /**
     * A cached set changes only through addWave, so later removals from pendingWaves do not alter
     * it.
     */
    public final WaveSet getSnapshot(final long tick) {
        final Long key = new Long(tick);
        final WaveSet set;
        if ((set = (WaveSet)this.snapshots.get(key)) != null) {
            return set;
        }
        final WaveSet set2 = new WaveSet();
        for (int size = this.pendingWaves.size(), i = 0; i < size; ++i) {
            final Projectile projectile = (Projectile)this.pendingWaves.get(i);
            if (tick < projectile.expiryTick) {
                set2.add(new WaveHit(projectile, projectile.positionAt(tick)));
            }
        }
        this.latestTime = Math.max(tick, this.latestTime);
        this.snapshots.put(key, set2);
        return set2;
    }

    public final void paint(final Graphics2D graphics2D) {
        this.robot.self.refresh();
        final WaveSet snapshot;
        // Draws a 7-pixel cross centred on each projectile with non-zero scaled speed whose owner
        // has a colour.
        for (int size = (snapshot = this.getSnapshot(this.robot.self.time)).hits.size(), i = 0; i < size; ++i) {
            final WaveHit waveHit;
            if ((waveHit = (WaveHit) snapshot.hits.get(i)).projectile.getScaledSpeed() != 0.0 && waveHit.projectile.owner.color != null) {
                graphics2D.setColor(waveHit.projectile.owner.color);
                graphics2D.drawLine((int)waveHit.position.x, (int)waveHit.position.y - 3, (int)waveHit.position.x, (int)waveHit.position.y + 3);
                graphics2D.drawLine((int)waveHit.position.x - 3, (int)waveHit.position.y, (int)waveHit.position.x + 3, (int)waveHit.position.y);
            }
        }
    }
}
