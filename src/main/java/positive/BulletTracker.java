/*
 * Infers enemy shots from drops in the scanned opponent's energy and keeps each one as a
 * PositionSample wave until it has travelled past this robot. update runs once per tick: it
 * detects a shot and notifies ShotEvents, GunCooldown and the opponent's stats, then picks the
 * closest wave still to arrive, and then decays the estimated enemy gun heat. onBulletHit matches
 * an enemy bullet back to the wave that best fits its position and power, removes that wave, and
 * reports the match with the bullet's heading.
 */
package positive;

import java.util.ArrayList;

import robocode.Bullet;

public final class BulletTracker
{
    /**
     * Static, so every instance uses the robot passed to the most recently constructed tracker.
     */
    private static Portia robot;
    public boolean active;
    private ArrayList waves;
    public boolean noBullets;
    public double heat;
    public long heatTicks;
    public PositionSample closestBullet;
    private double closestDistance;
    public long lastShotTime;
    double lastEnergy;
    Vec2 lastPosition;
    /**
     * Added to lastEnergy when the drop is computed, and cleared at the end of every update.
     */
    double energyDrop;
    
    BulletTracker(final Portia portia) {
        this.active = false;
        this.waves = new ArrayList();
        this.noBullets = true;
        this.lastShotTime = 0L;
        BulletTracker.robot = portia;
    }
    
    public final void update() {
        if (BulletTracker.robot.opponent.alive) {
            this.active = true;
            if (BulletTracker.robot.opponent.scanned) {
                final double energy = BulletTracker.robot.opponent.lastScan.energy;
                // E.g. last energy 100, this field 0 and scanned energy 98 give a drop of 2,
                // recorded as a power-2 shot.
                final double energyDrop = this.lastEnergy + this.energyDrop - energy;
                // 0.0999 rather than 0.1 leaves room for floating-point error at the smallest shot
                // power; drops before warmupTime are ignored.
                if (energyDrop >= 0.0999 && BulletTracker.robot.self.time > Battlefield.warmupTime) {
                    final PositionSample shotRecord = new PositionSample();
                    // The shot is placed at the previous scan's position, one tick before now.
                    shotRecord.position = this.lastPosition;
                    shotRecord.timestamp = BulletTracker.robot.self.time - 1L;
                    // Drops above 3 are capped at 3, the largest Robocode bullet power.
                    shotRecord.power = Math.min(energyDrop, 3.0);
                    shotRecord.speed = Physics.bulletSpeed(shotRecord.power);
                    this.waves.add(shotRecord);
                    this.heat = 1.0 + shotRecord.power / 5.0;
                    // Exceptions from the three notifications are caught so lastShotTime and the
                    // energy baseline are still updated.
                    try {
                        ShotEvents.onEnemyFire(shotRecord);
                        GunCooldown.advanceForBullet(shotRecord);
                        BulletTracker.robot.opponent.stats.onShotDetected(shotRecord);
                    }
                    catch (Exception ex) {}
                    this.lastShotTime = BulletTracker.robot.self.time;
                }
                this.lastEnergy = energy;
                this.lastPosition = BulletTracker.robot.opponent.lastScan.position;
            }
            this.closestBullet = null;
            this.closestDistance = Double.POSITIVE_INFINITY;
            int count = this.waves.size();
            for (int i = 0; i < count; ++i) {
                final PositionSample wave;
                final double distance;
                // drop waves that have passed the robot by more than half its diagonal
                if ((distance = Physics.distance((wave = (PositionSample)this.waves.get(i)).position, BulletTracker.robot.self.position) - wave.speed * (BulletTracker.robot.self.time - wave.timestamp)) < -25.4558441) {
                    // i and count step back so the element shifted into slot i is still checked.
                    this.waves.remove(i);
                    --count;
                    --i;
                }
                else if (distance < this.closestDistance) {
                    this.closestDistance = distance;
                    this.closestBullet = wave;
                }
            }
            // While the opponent is dead, noBullets and closestBullet keep their last values.
            this.noBullets = (count == 0);
        }
        // Heat cools by coolingRate every tick, even while the opponent is dead, and snaps to 0
        // instead of going negative.
        if (this.heat > Battlefield.coolingRate) {
            this.heat -= Battlefield.coolingRate;
        }
        else if (this.heat != 0.0) {
            this.heat = 0.0;
        }
        this.heatTicks = Physics.ticksToCool(this.heat);
        this.energyDrop = 0.0;
    }
    
    /**
     * Picks the wave whose front distance best fits the hit point, with an error under 80 and
     * power within 0.5. It removes that wave only if Physics.samePower also agrees; otherwise the
     * list is left unchanged.
     */
    final void onBulletHit(final Bullet bullet) {
        BulletTracker.robot.self.refresh();
        final double power = bullet.getPower();
        final Vec2 hitPoint = new Vec2(bullet.getX(), bullet.getY());
        int index = 0;
        double bestError = 80.0;
        PositionSample shotRecord = null;
        for (int i = 0; i < this.waves.size(); ++i) {
            final PositionSample wave = (PositionSample)this.waves.get(i);
            final double error;
            if ((error = Math.abs(Physics.distance(wave.position, hitPoint) - wave.speed * (BulletTracker.robot.self.time - wave.timestamp))) < bestError && Math.abs(wave.power - power) < 0.5) {
                bestError = error;
                index = i;
                shotRecord = wave;
            }
        }
        if (shotRecord != null && Physics.samePower(shotRecord.power, power)) {
            this.waves.remove(index);
            final double heading = bullet.getHeading();
            BulletTracker.robot.opponent.stats.onShotMatched(shotRecord, heading);
        }
    }
}
