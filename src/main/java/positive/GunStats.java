/*
 * Counts detected enemy shots and matched hits for a target, keeping every detected shot in
 * history.
 */
package positive;

import java.util.ArrayList;

public final class GunStats
{
    /**
     * Static robot whose setFireBullet BulletFirer calls, so it must be set before firing.
     */
    public static Portia robot;
    /**
     * Set by BulletFirer on each successful shot.
     */
    public static long cooldownTicks;
    public Enemy target;
    public int hits;
    public int misses;
    public ArrayList history;
    public boolean active;
    public int shots;
    
    public GunStats() {
        this.hits = 0;
        this.misses = 0;
        this.history = new ArrayList();
        this.active = false;
        this.shots = 0;
    }
    
    public final void onShotDetected(final PositionSample shot) {
        ++this.shots;
        this.active = true;
        this.history.add(shot);
    }
    
    public final void onShotMatched(final PositionSample shot, final double heading) {
        ++this.hits;
    }
}
