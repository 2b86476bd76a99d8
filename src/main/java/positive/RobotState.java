/*
 * Snapshots the robot's state once per tick, records each snapshot in history keyed by tick, and
 * predicts the robot's next position. refresh calls capture only when the tick changes, and
 * capture also publishes gun cooldown to GunStats, which GunAimer.aim reads.
 */
package positive;

import java.util.HashMap;

public final class RobotState {
    Portia robot;
    public Vec2 position;
    public double energy;
    public double heading;
    public double gunHeading;
    public double radarHeading;
    public double velocity;
    public long time = 0;
    public long others;
    boolean initialized = false;
    public boolean noOthers = false;
    public boolean skipAiming = false;
    private Vec2 cachedPrediction = null;
    public boolean wasHit = false;
    public long lastFireTime = 0;
    public Direction direction;
    /**
     * Calling refresh several times in one tick reads the robot only once.
     */
    public final void refresh() {
        if(!initialized || time != robot.getTime())
            capture();
    }
    public final void capture() {
        cachedPrediction = null;
        others = robot.getOthers();
        initialized = true;
        time = robot.getTime();
        energy = robot.getEnergy();
        position = new Vec2(robot.getX(), robot.getY());
        heading = robot.getHeading();
        gunHeading = robot.getGunHeading();
        radarHeading = robot.getRadarHeading();
        velocity = robot.getVelocity();
        direction = new Direction(gunHeading);
        // Shared with GunAimer.aim through this static field.
        GunStats.cooldownTicks = Physics.ticksToCool(robot.getGunHeat());
        noOthers = others == 0;
        // everybody else is dead
        skipAiming = wasHit || noOthers;
        snapshot = new TickState();
        snapshot.energy = energy;
        snapshot.heading = heading;
        snapshot.position = position;
        snapshot.tag = null;
        snapshot.velocity = velocity;
        snapshot.time = time;
        // A second capture in the same tick replaces the entry for that time.
        history.put(new Long(time),snapshot);
    }
    private TickState snapshot;
    public HashMap history;
    /**
     * Cached until the next capture. It sets limiter.minA to maxA as a side effect, and it
     * projects from freshly read coordinates rather than from position.
     */
    public final Vec2 predictPosition() {
        if(cachedPrediction != null) {
            return cachedPrediction;
        }
        double travelHeading = heading;
        AimLimiter limiter = this.robot.limiter;
        // The planned turn, minA after it is set equal to maxA, is added to the heading.
        limiter.minA = limiter.maxA;
        travelHeading += limiter.minA;
        double speed;
        // A negative planned velocity means moving backwards, so the direction is flipped and the speed made
        // positive.
        if ((speed = this.robot.movement.nextVelocity()) < 0) {
            speed = -speed;
            travelHeading = Physics.oppositeAngle(travelHeading);
        }
        // Capping speed at the wall distance keeps the prediction inside the field; example:
        // planned velocity -8 gives speed 8 along the opposite heading, lowered if a wall is
        // nearer.
        speed = Math.min(FieldGeometry.wallDistance(position, travelHeading), speed);
        cachedPrediction = Physics.project(new Vec2(robot.getX(), robot.getY()), speed, travelHeading);
        return cachedPrediction;
    }
    RobotState(Portia robot) {
        this.robot = robot;
    }
}
