package positive;

import java.awt.Color;

/**
 * Picks a target from Enemies.targets each turn, chooses a fire power and an aim point, and passes
 * the resulting gun heading to the robot's limiter.
 */
public final class GunAimer {
    private Portia robot;
    private Enemy target;
    private Vec2 aimPoint;
    private double gunHeading = Double.NaN;
    private double firePower = 0.0;
    public GunAimer(Portia bot) {
        this.robot = bot;
    }
    
    /**
     * Fires the shot planned last turn, then re-plans. Before Battlefield.warmupTime it does
     * nothing, and firePower and gunHeading keep their old values.
     */
    public final void aim() {
        double bestScore = 0.0;
        if (this.robot.self.time < Battlefield.warmupTime) {
        	return;
        }
        
        long targetTime = GunStats.cooldownTicks;
        
        // Fires only if last turn's plan still holds: the target is alive, firePower is positive
        // and the gun actually reached the stored gunHeading.
        if (target != null && target.alive && targetTime == 0 && 
                firePower > 0.0 && Physics.nearlyEqual(gunHeading,this.robot.self.gunHeading)) {
            // we planned to fire last turn
            if (this.robot.gun.fireBullet(firePower) != null) {
                // beckon our bullet
                if (aimPoint != null) {
                    ProjectileSpawner.spawn(this.robot.self.position, aimPoint, firePower, Color.BLUE);
                }
            }
        }
        
        // Forgets a dead target, and one farther than 160 while inactive.
        if (target!=null && (!target.alive || (target.distance>160 && target.inactive))) {
        	target = null;
        	// dead or too far away, forget it
        }
        double oldgunScore = 0;
        double gunScore = 0.0;
        Enemy bestTarget = null;
        final int size = Enemies.targets.size();
        double score;
        for (int i = 0; i < size; i++) {
        	Enemy e;
            // && binds tighter than ||, so an enemy is scored if it is not stationary, or if it is
            // not inactive once time reaches 100.
            if (!(e = (Enemy)Enemies.targets.get(i)).stationary || !e.inactive && this.robot.self.time >= 100) {
                // Closeness score: at distance 600 it is 0.5, squared to 0.25.
                score = 1.0 - (e.distance / 1200.0);
                gunScore = score * score;
                if (e == target && e.stationary) {
                    // already our target
                    gunScore += 0.09;
                }
                if (Physics.distance(this.robot.self.position, e.position) < 80.0) {
                    gunScore += 0.08;
                }
                if (e.stats.active) {
                    // bonus if they're shooting at us
                    gunScore += 0.08;
                }
                // a1 is negative when the enemy moves away along its bearing. At a1 = -5 the bonus
                // is 0.2; between -1 and 0 there is none.
                if (e.distance < 180.0) {
                    // shoot at things that are turning away
                	final double a1 = e.velocity *(Physics.wrap(e.heading - e.bearing));
                    if (a1 < -1.0) {
                        gunScore += a1 * -0.04;
                    }
                }
                if (e.distance < 250.0) {
                	double d1 = Physics.distanceSq(e.position,Points.mirror(e.position));
                    if (d1 < 200.0 * 200.0) {
                        gunScore += 0.07;
                    }
                }
                // Keeps the current target's score so switching targets below needs a margin over
                // it.
                if (e == target) {
                    oldgunScore = gunScore;
                }
                // Strict > with a start of 0: a zero score is never picked, and on a tie the
                // earlier list entry wins.
                if (gunScore > bestScore) {
                	bestScore = gunScore;
                    bestTarget = e;
                }
            }
        }
        // With no candidate, aimPoint, gunHeading and firePower keep last turn's values.
        if (bestTarget == null) {
            return;
        }else{
		double time = GunStats.cooldownTicks;
		if(target == null){
			target = bestTarget;
		}else if (time > 9.0 && bestScore * 0.95 > oldgunScore) {
			target = bestTarget;
		}else if (time > 3.0){
			if (bestScore * 0.6 > oldgunScore){
				target = bestTarget;
			}
		}
		double lateralVelocity = target.velocity *Physics.turnFactor(target.heading-target.bearing);
		double wantedPower;
		// Below this energy no shot is planned.
		if( this.robot.self.energy >= 0.1110000000000000){
			if(target.stationary){
				if(target.distance < 120){
					wantedPower = 16.0d;
				}else if(target.distance<160){
						wantedPower = 10.0d;
				}else if(target.distance<200){
					wantedPower = 4.0d;
				}else{
					wantedPower = .4d;
				}
			}else{
				// Sized from the target's remaining energy, plus 4 when it is close, never below
				// 0.4.
				wantedPower = target.energy-.0099999999999940;
				if(target.distance < 180){
					wantedPower+= 4.0d;
				}
				wantedPower = Math.max(.4d, wantedPower);
			}
			// Never plan more than Physics.cap allows from own energy less 0.011.
			double mE = Physics.cap( this.robot.self.energy-.011);
			if(wantedPower > mE){
				wantedPower = mE;
			}
		}else{
			wantedPower = 0;
		}
		// Anything under 0.4 means no shot. Otherwise the power is clamped to 16 and then mapped
		// through Physics.powerFor.
		if(wantedPower >= .4){
			wantedPower = Physics.powerFor(Math.min(16, wantedPower)); 
		}else{
			wantedPower = 0;
		}
		long targetTick = this.robot.self.time + Physics.fireDelay(targetTime);
		Vec2 aimPoint = this.robot.self.predictPosition();
		if(target.stats.active ){
			if(target.distance > 640&& target.energy<50){
				wantedPower = Math.min(1.50d,wantedPower);
			}
		}else if( this.robot.self.time > 80 || this.robot.self.others < 7) {
			if (target.distance > 118 || (lateralVelocity > .01 && target.distance > 86)) {
				wantedPower = Math.min(2d,wantedPower);
			}
			if(
					(target.distance > 650 && this.robot.self.energy < 60 && this.robot.self.others < 4) || this.robot.self.energy <= 2 ){
				if(target.energy > 2 && target.distance > 170){
				wantedPower = Math.min(.250d,wantedPower);
				}
			}
		}
		// A power of exactly 2 ends up just under 2.
		if(wantedPower >= 2){
			wantedPower -= .00000010d;
		}
		this.firePower = wantedPower;
		// The floor of 0.1 keeps a usable bullet speed for the prediction even when no shot is
		// planned.
		final double bulletSpeed = Physics.bulletSpeed(Math.max(.100d, firePower));
		Vec2 aimAt;
		// Past 4 the stored estimate is used. Otherwise the target's path is simulated tick by
		// tick.
		if (targetTime > 4) {
			aimAt = target.estimatedPosition;
		} else {
			TargetTracker g = target.tracker;
			if (g.previous == null) {
				aimAt = g.current.position;
			} else {
				// Pattern mode runs when the tracker saw the target within 17 ticks and it was
				// either never hit (-1000) or hit within the last 70 ticks.
				if (g.current.time - g.lastTime <= 17 && (g.lastHitTime == -1000 || g.current.time - g.lastHitTime <= 70)) {
					double r = g.current.heading;
					// Turn per tick, averaged over the gap between the two samples.
					double sb = Physics.relativeAngle(g.previous.heading, g.current.heading)/(g.current.time - g.previous.time);
					long limit = g.current.time - g.lastHitTime;
					long MAXT;
					// Once more ticks have passed since the last hit than the estimated hit
					// interval, or the estimate exceeds 160, the timed direction flip is pushed
					// out to 10000 ticks.
					if (limit > (MAXT = (long)g.history.estimate()) || MAXT > 160) {
						MAXT = 10000;
					}
					double RADIUS = 8.0;
					// A steady speed is used as the step size. Otherwise the step defaults to 8.
					if (Physics.nearlyEqual(g.current.velocity, g.previous.velocity)) {
						RADIUS = Math.abs(g.current.velocity);
					}
					boolean goAroundRight;
					if (g.current.velocity > 7.0) {
						goAroundRight = true;
					} else if (g.current.velocity < 0.0 - 7.0) {
						goAroundRight = false;
					} else if (!(g.current.velocity < g.previous.velocity)) {
						goAroundRight = true;
					} else {
						goAroundRight = false;
					}
					// The distance the bullet has flown. It starts at 16 and grows by bulletSpeed
					// per tick once the simulation reaches targetTick. The loop ends when that
					// distance covers the predicted point.
					double bulletDistance = 16;
					// The simulated speed, passed to Physics.project as the distance to move.
					double speed = g.current.velocity;
					Vec2 p1 = g.current.position;
					double RADIUS_LATERAL_DISTANCE = g.source.radius + 12.0d;
					long startTime = g.current.time;
					while (true) {
						// After MAXT ticks the simulated target reverses its side and its turn.
						if (++limit >= MAXT) {
							goAroundRight = !goAroundRight;
							sb = -sb;
							limit = 0;
						} else {
							// test if we're going to be in a wall or not
							Vec2 test;
							if (goAroundRight) {
								test = Physics.project(p1, RADIUS_LATERAL_DISTANCE, r);
							} else {
								test = Physics.project(p1, -RADIUS_LATERAL_DISTANCE, r);
							}
							if (!Geometry.contains(test, Battlefield.bounds)) {
								goAroundRight = !goAroundRight;
								sb = -sb;
								limit = 0;
							}
						}
						// The turn per tick is limited by what the current speed allows.
						double MAXTURN = Physics.maxTurn(speed);
				        if (sb > 0.0) {
				            r += Math.min(sb, MAXTURN);
				        } else {
				            r += Math.max(sb, -MAXTURN);
				        }
				       
						if (goAroundRight) {
							speed = Physics.step(speed, RADIUS);
						} else {
							speed = Physics.step(speed, -RADIUS);
						}
						r = Physics.normalizeAngle(r);
						p1 = Physics.project(p1, speed, r);
						// The comparison uses the value before the increment, so the bullet starts
						// flying on targetTick itself.
						if (startTime++ >= targetTick) {
							bulletDistance += bulletSpeed;
							if (Physics.distanceSq(aimPoint, p1) < bulletDistance * bulletDistance) {
								break;
							}
						}
					}
					// Keeps the aim point at least the bot radius plus 16 away from the edges.
					aimAt = Points.clamp(p1, g.source.radius + 18.0d - 2);
				} else {
					double RADIUS = Math.abs(g.current.velocity);
					double currentHeading = g.current.heading;
					double previousHeading = g.previous.heading;
					// The same order as in the pattern branch: from the previous heading to the
					// current one.
					double sbz = Physics.relativeAngle(previousHeading, currentHeading)/(g.current.time - g.previous.time);
					// which side of the circle to use
					if (g.current.velocity < 0.0) {
						RADIUS = - RADIUS;
					}
					double bulletDistance = 16;
					double r = g.current.heading;
					double speed = RADIUS;
					double lateralDistance = g.source.radius + 12.0d;
					long now = g.current.time;
					Vec2 p1 = g.current.position;
					// Here only the wall probe reverses the path. There is no timed flip, and the
					// result is not clamped.
					while (true) {
						// test if we're going to be in a wall or not
						Vec2 test;
						if (RADIUS > 0.0) {
							test = Physics.project(p1, lateralDistance, r);
						} else {
							test = Physics.project(p1, -lateralDistance, r);
						}
						if (!Geometry.contains(test, Battlefield.bounds)) {
							RADIUS = -RADIUS;
							sbz = -sbz;
						}
						double MAXTURN = Physics.maxTurn(speed);
				        if (sbz > 0.0) {
				            r += Math.min(sbz, MAXTURN);
				        } else {
				            r += Math.max(sbz, -MAXTURN);
				        }
						r = Physics.normalizeAngle(r);
						speed = Physics.step(speed, RADIUS);
						p1 = Physics.project(p1, speed, r);
						if (now++ >= targetTick){
							bulletDistance += bulletSpeed;
							if (Physics.distanceSq(aimPoint, p1) < bulletDistance * bulletDistance) {
								break;
							}
						}
					}
					aimAt = p1;
				}
			}
		}
		this.aimPoint = aimAt;
		// The bearing is taken from our own predicted position, not the current one, then
		// corrected by AimAdjust.adjust.
		this.gunHeading = Physics.absoluteBearing(aimPoint, this.aimPoint);
		this.gunHeading = AimAdjust.adjust(aimPoint, gunHeading);

		this.robot.limiter.applyAim(this.gunHeading);
        }
        return;
	}
}
