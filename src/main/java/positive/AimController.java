/*
 * Drives the radar each tick in two steps: update decides whether a full sweep is running, and
 * turn makes one setRadarTurn call on the limiter, either for that sweep or for a strategy picked
 * by the number of remaining opponents. A full sweep starts when more than one opponent remains
 * and the tick has reached nextCheck. It ends once every alive enemy has been scanned, or once the
 * heading has come back past sweepStart. Outside a sweep, turn schedules the next one by lowering
 * nextCheck while any enemy is unscanned. turn reads engaged as update left it, so update should
 * run first in a tick, and several branches of turn flip the shared clockwise flag.
 */
package positive;

/**
 * Chooses the sweep turn each tick and pushes it to the shared limiter through setRadarTurn. A
 * positive value means clockwise.
 */
public final class AimController
{
    /**
     * Static, so every instance uses the context passed to the most recently constructed one.
     */
    public static Portia context;
    public boolean clockwise;
    /**
     * Radar heading where the current full sweep began; positive infinity until the first sweep
     * sets it.
     */
    private double sweepStart;
    /**
     * Largest angle covered from sweepStart in the current direction; a smaller reading ends the
     * sweep.
     */
    private double sweptAngle;
    /**
     * Tick of the last direction flip in the melee branch; another flip waits until every alive
     * scanned enemy has been scanned at or after this tick.
     */
    private long lastFlip;
    /**
     * True while a full sweep runs; turn then spins at the largest allowed rate and skips every
     * other strategy.
     */
    public boolean engaged;
    /**
     * Earliest tick for the next full sweep. The value -1 lets the first update start one at once,
     * turn resets it to 100000 when nothing is unscanned, and otherwise turn only lowers it with
     * min.
     */
    private long nextCheck;
    
    public AimController(final Portia context) {
        this.clockwise = true;
        this.sweepStart = Double.POSITIVE_INFINITY;
        this.sweptAngle = 0.0;
        this.lastFlip = 0L;
        this.engaged = false;
        this.nextCheck = -1L;
        AimController.context = context;
    }
    
    public final void update() {
        // Setting nextCheck to 100000 here keeps this branch from starting another sweep until
        // turn lowers the schedule again.
        if (!this.engaged && AimController.context.self.others > 1L && AimController.context.self.time >= this.nextCheck) {
            this.engaged = true;
            this.nextCheck = 100000L;
            this.sweepStart = AimController.context.self.radarHeading;
            this.sweptAngle = 0.0;
        }
        // Ends the sweep early once the enemy list is complete and no alive enemy is still
        // unscanned; while allKnown is false the sweep keeps going.
        if (this.engaged && Enemies.allKnown) {
            final int size = Enemies.all.size();
            this.engaged = false;
            for (int i = 0; i < size; ++i) {
                final Enemy enemy = (Enemy) Enemies.all.get(i);
                if (enemy.alive && !enemy.scanned) {
                    this.engaged = true;
                    break;
                }
            }
        }
        if (this.engaged) {
            // The delta from sweepStart grows while the radar keeps turning, so a value below
            // sweptAngle means the heading has passed sweepStart again. Example, if the delta
            // wraps within one turn: starting at 10, a heading of 350 gives 340, and a later
            // heading of 15 gives 5, which ends the sweep.
            if (this.clockwise) {
                final double swept = Physics.clockwiseDelta(this.sweepStart, AimController.context.self.radarHeading);
                if (swept >= this.sweptAngle) {
                    this.sweptAngle = swept;
                    return;
                }
                this.engaged = false;
            }
            else {
                final double swept = Physics.counterClockwiseDelta(this.sweepStart, AimController.context.self.radarHeading);
                if (swept >= this.sweptAngle) {
                    this.sweptAngle = swept;
                    return;
                }
                this.engaged = false;
            }
        }
    }
    
    /**
     * Emits the turn request for the current tick. Infinity asks for the largest turn in the
     * current direction, which setRadarTurn then clamps.
     */
    public final void turn() {
        if (this.engaged) {
            if (this.clockwise) {
                AimController.context.limiter.setRadarTurn(Double.POSITIVE_INFINITY);
            }
            else {
                AimController.context.limiter.setRadarTurn(Double.NEGATIVE_INFINITY);
            }
            return;
        }
        // Melee branch, for more than two opponents.
        if (AimController.context.self.others > 2L) {
            // unscanned starts true while the list is incomplete. oldestScan ends as the earliest
            // last-scan tick among alive scanned enemies, or Long.MAX_VALUE if there are none.
            boolean unscanned = !Enemies.allKnown;
            long oldestScan = Long.MAX_VALUE;
            for (int i = 0; i < Enemies.all.size(); ++i) {
                final Enemy enemy = (Enemy) Enemies.all.get(i);
                if (enemy.alive) {
                    if (!enemy.scanned) {
                        unscanned = true;
                    }
                    else if (enemy.lastScan.time < oldestScan) {
                        oldestScan = enemy.lastScan.time;
                    }
                }
            }
            // An unscanned enemy pulls the next full sweep to within 90 ticks, never later than an
            // earlier schedule; with none, the schedule goes back to 100000.
            if (unscanned) {
                this.nextCheck = Math.min(this.nextCheck, AimController.context.self.time + 90L);
            }
            else {
                this.nextCheck = 100000L;
            }
            // A flip is allowed only when every alive scanned enemy has been seen since the last
            // flip, so the radar cannot reverse again before refreshing them all. With no alive
            // scanned enemy, oldestScan is Long.MAX_VALUE and the test passes.
            if (oldestScan >= this.lastFlip) {
                // Measures the clockwise angle from the radar to the nearest scanned enemy and
                // reverses if it exceeds 170. Example: radar at 0 with enemies at 200 and 300
                // gives gaps of 200 and 300; the smallest, 200, exceeds 170, so the radar turns
                // counterclockwise. With no scanned enemy the gap stays infinite and the flip
                // happens.
                if (this.clockwise) {
                    double smallestGap = Double.POSITIVE_INFINITY;
                    for (int i = 0; i < Enemies.all.size(); ++i) {
                        final Enemy enemy = (Enemy) Enemies.all.get(i);
                        if (enemy.scanned) {
                            double gap = enemy.bearing - AimController.context.self.radarHeading;
                            // A while loop rather than one addition, so any negative difference
                            // lands in 0 to 360.
                            while (gap < 0.0) {
                                gap += 360.0;
                            }
                            if (gap < smallestGap) {
                                smallestGap = gap;
                            }
                        }
                    }
                    if (smallestGap > 170.0) {
                        this.clockwise = false;
                        this.lastFlip = AimController.context.self.time;
                    }
                }
                else {
                    // Mirror of the clockwise case, with gaps measured counterclockwise from the
                    // radar.
                    double smallestGap = Double.POSITIVE_INFINITY;
                    for (int i = 0; i < Enemies.all.size(); ++i) {
                        final Enemy enemy = (Enemy) Enemies.all.get(i);
                        if (enemy.scanned) {
                            double gap = AimController.context.self.radarHeading - enemy.bearing;
                            while (gap < 0.0) {
                                gap += 360.0;
                            }
                            if (gap < smallestGap) {
                                smallestGap = gap;
                            }
                        }
                    }
                    if (smallestGap > 170.0) {
                        this.clockwise = true;
                        this.lastFlip = AimController.context.self.time;
                    }
                }
            }
            // Near a wall, stop the sweep at the angle facing away from it
            if (this.clockwise) {
                // turn becomes the clockwise angle to the stop for a nearby side wall, or 1000
                // when neither side wall is within 36. The two stops for one wall, such as 180.05
                // and 359.95, bound the same half-turn plus 0.05 at each end, so the radar bounces
                // inside it. In a corner the smaller of the two limits wins.
                double turn;
                if (AimController.context.self.position.x < 36.0) {
                    turn = Physics.clockwiseDelta(AimController.context.self.radarHeading, 180.05);
                }
                else if (AimController.context.self.position.x > Battlefield.width - 36.0) {
                    turn = Physics.clockwiseDelta(AimController.context.self.radarHeading, 0.05);
                }
                else {
                    turn = 1000.0;
                }
                double limited;
                // A low y takes precedence over a high y; the top-wall check runs only in the else
                // branch.
                if (AimController.context.self.position.y < 36.0) {
                    limited = Math.min(turn, Physics.clockwiseDelta(AimController.context.self.radarHeading, 90.05));
                }
                else {
                    limited = turn;
                    if (AimController.context.self.position.y > Battlefield.height - 36.0) {
                        limited = Math.min(turn, Physics.clockwiseDelta(AimController.context.self.radarHeading, 270.05));
                    }
                }
                // A limit of zero or less means the radar already sits at the stop angle, so the
                // direction flips and a full turn the other way is requested in the same tick.
                if (limited > 0.0) {
                    AimController.context.limiter.setRadarTurn(limited);
                    return;
                }
                this.clockwise = false;
                AimController.context.limiter.setRadarTurn(Double.NEGATIVE_INFINITY);
            }
            else {
                // Same scheme counterclockwise, with stops 0.05 short of each axis; the turn is
                // sent negated.
                double turn;
                if (AimController.context.self.position.x < 36.0) {
                    turn = Physics.counterClockwiseDelta(AimController.context.self.radarHeading, 359.95);
                }
                else if (AimController.context.self.position.x > Battlefield.width - 36.0) {
                    turn = Physics.counterClockwiseDelta(AimController.context.self.radarHeading, 179.95);
                }
                else {
                    turn = 1000.0;
                }
                double limited;
                if (AimController.context.self.position.y < 36.0) {
                    limited = Math.min(turn, Physics.counterClockwiseDelta(AimController.context.self.radarHeading, 269.95));
                }
                else {
                    limited = turn;
                    if (AimController.context.self.position.y > Battlefield.height - 36.0) {
                        limited = Math.min(turn, Physics.counterClockwiseDelta(AimController.context.self.radarHeading, 89.95));
                    }
                }
                if (limited > 0.0) {
                    AimController.context.limiter.setRadarTurn(-limited);
                    return;
                }
                this.clockwise = true;
                AimController.context.limiter.setRadarTurn(Double.POSITIVE_INFINITY);
            }
        }
        else if (AimController.context.self.others == 2L) {
            // Two opponents: copies the scanned entries, in list order, into seen.
            final Enemy[] seen = new Enemy[2];
            int count = 0;
            for (int i = 0; i < Enemies.all.size(); ++i) {
                final Enemy enemy = (Enemy) Enemies.all.get(i);
                if (enemy.scanned) {
                    seen[count] = enemy;
                    ++count;
                }
            }
            if (count < 2) {
                // Nothing scanned yet: spin in the current direction and clear the schedule.
                if (count == 0) {
                    if (this.clockwise) {
                        AimController.context.limiter.setRadarTurn(Double.POSITIVE_INFINITY);
                    }
                    else {
                        AimController.context.limiter.setRadarTurn(Double.NEGATIVE_INFINITY);
                    }
                    this.nextCheck = 100000L;
                    return;
                }
                // One enemy scanned: turn onto its bearing and 10 past it in the same direction.
                // Example: an offset of 30 gives 40, and -5 gives -15. A full sweep is then due
                // within 50 ticks to find the second opponent.
                final double offset = Physics.relativeAngle(AimController.context.self.radarHeading, seen[0].bearing);
                double turn;
                if (offset > 0.0) {
                    turn = offset + 10.0;
                }
                else {
                    turn = offset - 10.0;
                }
                this.clockwise = (turn > 0.0);
                AimController.context.limiter.setRadarTurn(turn);
                this.nextCheck = Math.min(this.nextCheck, AimController.context.self.time + 50L);
            }
            else {
                // Each age is the ticks since that scan plus 2, and each margin is 2 plus
                // FieldGeometry.maxAngleChange for that enemy's distance and age.
                final int firstAge = (int)(AimController.context.self.time - seen[0].lastScan.time) + 2;
                final double firstMargin = 2.0 + FieldGeometry.maxAngleChange(seen[0].distance, firstAge);
                final int secondAge = (int)(AimController.context.self.time - seen[1].lastScan.time) + 2;
                final double secondMargin = 2.0 + FieldGeometry.maxAngleChange(seen[1].distance, secondAge);
                // With both ages at most 16, the radar first reverses if both enemies lie more
                // than 180 away in the current direction. It then turns just far enough to pass
                // them.
                if (firstAge <= 16 && secondAge <= 16) {
                    if (this.clockwise) {
                        double firstGap = seen[0].bearing - AimController.context.self.radarHeading;
                        if (firstGap < 0.0) {
                            firstGap += 360.0;
                        }
                        double secondGap = seen[1].bearing - AimController.context.self.radarHeading;
                        if (secondGap < 0.0) {
                            secondGap += 360.0;
                        }
                        if (Math.min(firstGap, secondGap) > 180.0) {
                            this.clockwise = false;
                        }
                    }
                    else {
                        double firstGap = AimController.context.self.radarHeading - seen[0].bearing;
                        if (firstGap < 0.0) {
                            firstGap += 360.0;
                        }
                        double secondGap = AimController.context.self.radarHeading - seen[1].bearing;
                        if (secondGap < 0.0) {
                            secondGap += 360.0;
                        }
                        if (Math.min(firstGap, secondGap) > 180.0) {
                            this.clockwise = true;
                        }
                    }
                    if (this.clockwise) {
                        double firstGap = seen[0].bearing - AimController.context.self.radarHeading;
                        if (firstGap < 0.0) {
                            firstGap += 360.0;
                        }
                        final double firstSweep = firstGap + firstMargin;
                        double secondGap = seen[1].bearing - AimController.context.self.radarHeading;
                        if (secondGap < 0.0) {
                            secondGap += 360.0;
                        }
                        final double secondSweep = secondGap + secondMargin;
                        // The turn passes both enemies unless that needs more than 180, in which
                        // case it passes only the nearer one. Example: gaps 40 and 100 with
                        // margins of 5 give 45 and 105, so the turn is 105; gaps 40 and 250 give
                        // 45 and 255, so the turn is 45.
                        final double max = Math.max(firstSweep, secondSweep);
                        final double min = Math.min(firstSweep, secondSweep);
                        double sweep;
                        if (max > 180.0) {
                            sweep = min;
                        }
                        else {
                            sweep = max;
                        }
                        AimController.context.limiter.setRadarTurn(sweep);
                    }
                    else {
                        double firstGap = AimController.context.self.radarHeading - seen[0].bearing;
                        if (firstGap < 0.0) {
                            firstGap += 360.0;
                        }
                        final double firstSweep = firstGap + firstMargin;
                        double secondGap = AimController.context.self.radarHeading - seen[1].bearing;
                        if (secondGap < 0.0) {
                            secondGap += 360.0;
                        }
                        final double secondSweep = secondGap + secondMargin;
                        final double max = Math.max(firstSweep, secondSweep);
                        final double min = Math.min(firstSweep, secondSweep);
                        double sweep;
                        if (max > 180.0) {
                            sweep = min;
                        }
                        else {
                            sweep = max;
                        }
                        AimController.context.limiter.setRadarTurn(-sweep);
                    }
                }
                else if (this.clockwise) {
                    AimController.context.limiter.setRadarTurn(Double.POSITIVE_INFINITY);
                }
                else {
                    AimController.context.limiter.setRadarTurn(Double.NEGATIVE_INFINITY);
                }
            }
        }
        else if (AimController.context.self.others == 1L) {
            // One opponent: lock on when it was scanned within the last 3 ticks, using the same
            // overshoot of 10 as above; otherwise spin to find it again.
            if (AimController.context.opponent.alive && AimController.context.self.time - AimController.context.opponent.lastScan.time < 3L) {
                final double offset = Physics.relativeAngle(AimController.context.self.radarHeading, AimController.context.opponent.bearing);
                double turn;
                if (offset > 0.0) {
                    turn = offset + 10.0;
                }
                else {
                    turn = offset - 10.0;
                }
                this.clockwise = (turn > 0.0);
                AimController.context.limiter.setRadarTurn(turn);
            }
            else if (this.clockwise) {
                AimController.context.limiter.setRadarTurn(Double.POSITIVE_INFINITY);
            }
            else {
                AimController.context.limiter.setRadarTurn(Double.NEGATIVE_INFINITY);
            }
        }
        else {
            // No opponents left: hold the radar still.
            AimController.context.limiter.setRadarTurn(0.0);
        }
    }
}
