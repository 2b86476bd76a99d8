/*
 * Runs the gun once per tick. aim first tries to fire the shot set up on the previous call, then
 * picks a target and aim point for the next bullet and passes the bearing to limiter.applyAim. The
 * fields lastAngle, firePower, aimPoint and target carry that setup from one call to the next, so
 * a shot fires only if the gun has reached the bearing chosen last time. Stationary targets are
 * aimed at directly; moving ones go through selectBestShot, which scores up to 12 history-based
 * predictions per enemy.
 */
package positive;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GunController
{
    private Portia owner;
    /**
     * Bearing sent to the gun on the previous aim; NaN until the first aim sets it.
     */
    private double lastAngle;
    public double firePower;
    private Vec2 aimPoint;
    private Enemy target;
    
    public GunController(final Portia owner) {
        this.lastAngle = Double.NaN;
        this.owner = owner;
    }
    
    public final boolean hasReadyTargets() {
        final Iterator iterator = Enemies.targets.iterator();
        boolean found = false;
        // Needs 12 samples per active target, or 40 at tick 0. One unready active target makes the
        // result false, and so does having no active target.
        int minSamples = 12;
        if (this.owner.self.time == 0L) {
            minSamples = 40;
        }
        while (iterator.hasNext()) {
            final Enemy enemy = (Enemy) iterator.next();
            if (!enemy.inactive) {
                if (enemy.model.predictor == null) {
                    return false;
                }
                if (enemy.model.history.size < minSamples) {
                    return false;
                }
                found = true;
            }
        }
        return found;
    }
    
    public final void aim() {
        if (this.owner.self.time < Battlefield.warmupTime) {
            return;
        }
        // ticks starts as the remaining cooldown and becomes this shot's cooldown after a
        // successful fire, so fireTime below already counts it.
        long ticks;
        // Fires only when the gun is cool, the power is at least 0.1 and below current energy, and
        // a target is set.
        if ((ticks = GunStats.cooldownTicks) == 0L && this.firePower >= 0.1 && this.firePower < this.owner.self.energy && this.target != null) {
            // Fires only if the gun has reached the previous bearing and the target is alive;
            // otherwise the shot counts as skipped. A null from fireBullet leaves ticks unchanged.
            if (Physics.nearlyEqual(this.lastAngle, this.owner.self.gunHeading) && this.target.alive) {
                if (this.owner.gun.fireBullet(this.firePower) != null) {
                    ticks = Physics.cooldownTicks(this.firePower);
                    if (this.aimPoint != null) {
                        ProjectileSpawner.spawn(this.owner.self.position, this.aimPoint, this.firePower, Color.GREEN);
                    }
                }
            }
            else {
                Stats.skippedShots += 1L;
            }
        }
        final long delay = Physics.fireDelay(ticks);
        final long fireTime = this.owner.self.time + delay;
        final Vec2 origin = this.owner.self.predictPosition();
        final int size = Enemies.targets.size();
        Enemy closest = null;
        double closestDistance = Double.POSITIVE_INFINITY;
        // Picks the nearest target, counting stationary ones as 180 farther and skipping inactive
        // stationary ones beyond 200. Example: a stationary enemy at 150 ranks as 330, so a moving
        // one at 300 is chosen.
        for (final Enemy enemy : (ArrayList<Enemy>) Enemies.targets) {
            double distance = enemy.distance;
            if (enemy.stationary) {
                if (distance > 200.0 && enemy.inactive) {
                    continue;
                }
                distance += 180.0;
            }
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = enemy;
            }
        }
        if (closest == null) {
            return;
        }
        final double distance = closest.distance;
        // Power starts just under 3 and stays 0.01001 below energy. For a moving target past 170
        // it then drops to just under 2.5, 2 or 1 as the conditions below apply.
        double power = Physics.lesser(this.owner.self.energy - 0.01001, 2.999817285216);
        if (!closest.stationary) {
            if ((this.owner.self.time > 80L || size <= 7) && this.owner.self.energy < 133.0 && distance > 170.0) {
                power = Physics.lesser(power, 2.499981275218125);
                if (distance > 400.0 || this.owner.self.others <= 3L) {
                    power = Physics.lesser(power, 1.99995613154);
                    if (this.owner.self.energy < 25.0) {
                        power = Physics.lesser(power, 0.9999999978435129);
                    }
                    if (this.owner.self.others <= 3L && distance > 600.0) {
                        power = Physics.lesser(power, 0.9999999978435129);
                    }
                }
            }
            this.firePower = power;
            final ArrayList list = new ArrayList<>();
            for (final Enemy enemy : (ArrayList<Enemy>) Enemies.targets) {
                if (!enemy.stationary) {
                    list.add(new Candidate(enemy, enemy.model.predictor));
                }
            }
            if (list.size() == 0) {
                return;
            }
            // delay * 18 is the gun turn past which a prediction's score is cut.
            final ShotChoice choice = selectBestShot(list, Physics.bulletSpeed(this.firePower), origin, fireTime, this.owner.self.gunHeading, delay * 18.0);
            this.target = choice.enemy;
            if (this.target == null) {
                return;
            }
            // With no overlap counted and a target at 200 or farther, power drops to powerFor of
            // the target's energy, never below 0.1. The point is then predicted again from the
            // same observation, because the prediction depends on bullet speed.
            if (choice.overlaps <= 0 && !(choice.enemy.distance < 200.0)) {
                this.firePower = Physics.greater(0.1, Physics.lesser(this.firePower, Physics.powerFor(choice.enemy.energy)));
                final double speed = Physics.bulletSpeed(this.firePower);
                this.aimPoint = choice.enemy.model.predictor.predict(choice.observation, origin, speed, fireTime);
            }
            else {
                this.aimPoint = choice.point;
            }
        }
        else {
            this.firePower = power;
            this.target = closest;
            this.aimPoint = closest.position;
        }
        // A null point returns before lastAngle changes, so the gun keeps the previous bearing.
        if (this.aimPoint == null) {
            return;
        }
        // The clamped point gives the bearing and AimAdjust corrects it. The result goes to the
        // gun and is also kept for the next tick's fire check.
        this.aimPoint = FieldGeometry.clampToField(this.aimPoint);
        this.lastAngle = Physics.absoluteBearing(origin, this.aimPoint);
        this.lastAngle = AimAdjust.adjust(origin, this.lastAngle);
        this.owner.limiter.applyAim(this.lastAngle);
    }
    
    // Picks the predicted point whose bearing is shared by the highest total weight of predictions.
    private static ShotChoice selectBestShot(final ArrayList list, final double speed, final Vec2 origin, final long fireTime, final double gunHeading, final double turnLimit) {
        // Arrays are indexed by candidate and neighbour. Slots whose prediction is null or out of
        // bounds keep score 0 and are skipped below.
        final int size = list.size();
        final double[][] bearings = new double[size][12];
        final Vec2[][] points = new Vec2[size][12];
        final double[][] scores = new double[size][12];
        final double[][] distances = new double[size][12];
        final Observation[][] observations = new Observation[size][12];
        for (int i = 0; i < size; ++i) {
            final Candidate candidate = (Candidate) list.get(i);
            // Twelve entries are requested and every index up to 11 is read, so each history needs
            // at least 12.
            final List neighbors = candidate.enemy.model.history.nearest(candidate.predictor.state, 12, false);
            for (int k = 0; k < 12; ++k) {
                final Observation observation = (Observation) ((Neighbour) neighbors.get(k)).value;
                final Vec2 point = candidate.predictor.predict(observation, origin, speed, fireTime);
                if (point != null) {
                    if (point.isInBounds()) {
                        observations[i][k] = observation;
                        points[i][k] = point;
                        final double bearing = Physics.absoluteBearing(origin, point);
                        bearings[i][k] = bearing;
                        distances[i][k] = Physics.distance(origin, point);
                        // Closer points score higher: (1200 - distance) times the candidate
                        // weight, then times 0.7 when the gun would turn more than turnLimit.
                        // Example: a point at 400 with weight 1 scores 800, or 560 beyond the
                        // limit; points past 1200 score negative.
                        double score = (1200.0 - distances[i][k]) * candidate.weight;
                        if (Physics.angleDistance(gunHeading, bearing) > turnLimit) {
                            score *= 0.7;
                        }
                        scores[i][k] = score;
                    }
                }
            }
        }
        // Double.MIN_VALUE is the smallest positive double, so only a positive total can win. If
        // none does, the choice has a null enemy and aim returns.
        double best = Double.MIN_VALUE;
        Vec2 bestPoint = null;
        Enemy bestEnemy = null;
        Observation bestObservation = null;
        // Counts matches from other candidates across the whole search, not only for the winning
        // point.
        int overlaps = 0;
        for (int i = 0; i < size; ++i) {
            for (int k = 0; k < 12; ++k) {
                if (scores[i][k] != 0.0) {
                    final double width = HitWidth.angularWidth(distances[i][k]);
                    final double bearing = bearings[i][k];
                    double total = 0.0;
                    for (int other = 0; other < size; ++other) {
                        for (int otherK = 0; otherK < 12; ++otherK) {
                            // Empty slots keep bearing 0 and score 0, so matching them adds
                            // nothing to the total and counts as no overlap.
                            if (Physics.angleDistance(bearing, bearings[other][otherK]) <= width) {
                                total += scores[other][otherK];
                                if (other != i && scores[other][otherK] != 0.0) {
                                    ++overlaps;
                                }
                            }
                        }
                    }
                    if (total > best) {
                        best = total;
                        bestPoint = points[i][k];
                        bestEnemy = ((Candidate) list.get(i)).enemy;
                        bestObservation = observations[i][k];
                    }
                }
            }
        }
        return new ShotChoice(bestEnemy, bestPoint, bestObservation, overlaps);
    }
}
