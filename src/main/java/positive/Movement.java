package positive;

/**
 * Orbits the nearest target, turning away from walls, and drives backwards when that turns less.
 */
public final class Movement {
    private Portia robot;
    /**
     * This is always +1 or -1: the side we orbit on and the direction the heading search turns.
     */
    private double orbit = 1.0;
    private double velocity;
    private final MovementPredictor predictor = new MovementPredictor(8.0, 0.0, 120.0, 0.0);

    public Movement(final Portia robot) {
        this.robot = robot;
    }

    /**
     * Clamps a turn to what the body can turn this tick at its current speed.
     */
    public final double turnFor(final double turn) {
        final double max = Physics.maxTurn(this.robot.self.velocity);
        return Math.max(-max, Math.min(max, turn));
    }

    public final void setTurn(final double turn) {
        this.robot.limiter.setBodyTurn(turn);
    }

    /**
     * The velocity planned for the next tick.
     */
    public final double nextVelocity() {
        return this.velocity;
    }

    /**
     * Fixes the body turn and sets the distance ahead; with no target it neither turns nor drives.
     */
    public final void update() {
        final RobotState self = this.robot.self;
        Enemy nearest = null;
        for (int i = 0; i < Enemies.targets.size(); ++i) {
            final Enemy enemy = (Enemy)Enemies.targets.get(i);
            if (nearest == null || enemy.distance < nearest.distance) {
                nearest = enemy;
            }
        }
        if (nearest == null) {
            this.setTurn(0.0);
            this.velocity = Physics.step(self.velocity, 0.0);
            this.robot.setAhead(0.0);
            return;
        }
        // The orbit reverses on every tick that we fire.
        if (this.robot.bulletTracker.lastShotTime == self.time) {
            this.orbit = -this.orbit;
        }
        // The starting heading is perpendicular to the bearing of the nearest target.
        double heading = nearest.bearing + 90.0 * this.orbit;
        int steps = 0;
        // When no heading of the full turn stays in bounds, the orbit reverses.
        while (steps < 72 && this.predictor.predictNext(new Location(self.position, heading, 8.0)) == null) {
            // Each step turns 5 degrees further in the orbit direction, so 72 steps cover a full
            // circle.
            heading += 5.0 * this.orbit;
            ++steps;
        }
        if (steps == 72) {
            this.orbit = -this.orbit;
        }
        // Past 90 degrees away, driving backwards turns less. The mirror is toggled only when its
        // state differs from that choice.
        if ((Physics.angleDistance(self.heading, heading) > 90.0) != this.robot.mirror.flipped) {
            this.robot.mirror.toggle();
        }
        this.robot.mirror.setHeading(heading);
        // When mirrored we drive backwards, so full speed is -8.
        final double target = this.robot.mirror.flipped ? -8.0 : 8.0;
        this.velocity = Physics.step(self.velocity, target);
        // A distance far beyond one tick's travel keeps full speed until the next update resets
        // it.
        this.robot.setAhead(target * 100.0);
    }
}
