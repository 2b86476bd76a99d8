/*
 * Fires this robot's gun and records each successful shot as a FiredBullet wave holding the Bullet
 * and the robot's position, time and direction at firing, plus the power. Firing goes through
 * GunStats.robot, so that must be set first. A successful shot also sets GunStats.cooldownTicks
 * and advances GunCooldown. findWave later maps a Bullet back to its wave.
 */
package positive;

import java.util.ArrayList;

import robocode.Bullet;

public final class BulletFirer
{
    public Portia robot;
    public ArrayList waves;
    
    BulletFirer(final Portia robot) {
        this.waves = new ArrayList();
        this.robot = robot;
    }
    
    /**
     * Returns null when power is below 0.1 or setFireBullet yields no Bullet, and then no wave is
     * added and cooldown is untouched. Cooldown is ceil((1 + power/5) / coolingRate); e.g. power 2
     * with a coolingRate of 0.1 gives ceil(1.4 / 0.1) = 14.
     */
    public final FiredBullet fireBullet(final double power) {
        Bullet fired;
        if (power < 0.1) {
            fired = null;
        }
        else {
            final Bullet setFireBullet;
            if ((setFireBullet = GunStats.robot.setFireBullet(power)) == null) {
                fired = null;
            }
            else {
                GunStats.cooldownTicks = (long)Math.ceil((1.0 + power / 5.0) / Battlefield.coolingRate);
                fired = setFireBullet;
            }
        }
        final Bullet bullet = fired;
        if (bullet != null) {
            final FiredBullet firedBullet = new FiredBullet(bullet, this.robot.self.position, this.robot.self.time, power, this.robot.self.direction);
            this.waves.add(firedBullet);
            GunCooldown.advanceForWave(firedBullet);
            return firedBullet;
        }
        return null;
    }
    
    /**
     * Compares by reference, not equals, scanning in firing order and returning the first match or
     * null.
     */
    public final FiredBullet findWave(final Bullet bullet) {
        for (int i = 0; i < this.waves.size(); ++i) {
            final FiredBullet firedBullet;
            if ((firedBullet = (FiredBullet)this.waves.get(i)).bullet == bullet) {
                return firedBullet;
            }
        }
        return null;
    }
    
    public final void tick() {
        this.robot.self.refresh();
    }
}
