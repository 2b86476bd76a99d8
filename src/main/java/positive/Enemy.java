/*
 * Keeps one opponent's latest scan data, fed by Portia.onScannedRobot through update. Each scan
 * becomes a TickState that is handed to the tracker and the model, and is kept as lastScan. The
 * next scan uses lastScan for the stationary test and for the interceptor's aim point. The first
 * scan of a round adds the enemy to Enemies.targets.
 */
package positive;

import robocode.ScannedRobotEvent;

/**
 * What we know of one opponent, updated at each scan.
 */
public final class Enemy {
    public final String name;
    public boolean alive;
    public boolean scanned;
    public TickState lastScan;
    public double bearing;
    public double distance;
    public Vec2 position;
    public double velocity;
    public double heading;
    public double energy;
    public Vec2 estimatedPosition;
    public boolean stationary;
    public boolean inactive;
    public final double radius = 18.0;
    public final GunStats stats = new GunStats();
    public TargetTracker tracker;
    public final EnemyModel model = new EnemyModel();

    public Enemy(final String name) {
        this.name = name;
        this.tracker = new TargetTracker(this);
    }

    public final void update(final ScannedRobotEvent event, final Portia robot) {
        final RobotState self = robot.self;
        // The scan's bearing is relative to our body, so adding our heading turns it into an
        // absolute bearing from our position.
        this.bearing = Physics.normalizeAngle(self.heading + event.getBearing());
        this.distance = event.getDistance();
        this.position = Physics.project(self.position, this.distance, this.bearing);
        // This has to run before lastScan is replaced further down, so that it compares against
        // the previous scan. With no previous scan it is false.
        this.stationary = this.lastScan != null && this.lastScan.velocity == 0.0 && event.getVelocity() == 0.0;
        this.velocity = event.getVelocity();
        this.heading = event.getHeading();
        this.energy = event.getEnergy();
        this.inactive = this.energy == 0.0;
        final TickState scan = new TickState();
        scan.time = event.getTime();
        scan.energy = this.energy;
        scan.heading = this.heading;
        scan.velocity = this.velocity;
        scan.position = this.position;
        this.estimatedPosition = this.position;
        // With two scans, the interceptor solves from the old and new states at bullet power 3,
        // and its aimPoint becomes the estimate. Otherwise the estimate is simply the scanned
        // position.
        if (this.lastScan != null) {
            robot.interceptor.solveIntercept(this.lastScan, scan, self.position, 3.0);
            this.estimatedPosition = robot.interceptor.aimPoint;
        }
        this.lastScan = scan;
        this.tracker.onScan(scan);
        // The features are velocity times the sine and times the negated cosine of heading minus
        // bearing, both divided by 8, plus distance divided by 1000.
        this.model.record(scan, new double[] { this.velocity * Physics.turnFactor(this.heading - this.bearing) / 8.0, this.velocity * Physics.wrap(this.heading - this.bearing) / 8.0, this.distance / 1000.0 });
        // Enemies.newRound clears scanned, so each enemy joins targets once per round.
        if (!this.scanned) {
            this.scanned = true;
            Enemies.targets.add(this);
        }
    }
}
