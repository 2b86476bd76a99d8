/*
 * Robocode's robot: run sets up the shared static state and builds every part each round, then
 * loops tick and execute. Each tick stores absolute turn ranges in the limiter. Bullet tracking,
 * wave pruning, radar, movement and aiming then narrow those ranges in that order, and the radar
 * is settled last. The event handlers update the shared Enemies and the bullet tracker between
 * ticks.
 */
package positive;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;

import robocode.AdvancedRobot;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.RobotDeathEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;

/**
 * The robot that Robocode loads: it builds its parts each round and runs them every tick.
 */
public class Portia extends AdvancedRobot {
    RobotState self;
    AimLimiter limiter;
    Enemy opponent;
    BulletFirer gun;
    Movement movement;
    Mirror mirror;
    Interceptor interceptor;
    AimController radar;
    BulletTracker bulletTracker;
    GunAimer gunAimer;
    GunController gunController;
    WaveManager waveManager;

    @Override
    public void run() {
        // Static setup comes first: parts built below read Battlefield and Enemies when they are
        // constructed or used.
        ListUtil.warmUp();
        Battlefield.init(this);
        GunStats.robot = this;
        GunCooldown.setRobot(this);
        ProjectileSpawner.game = this;
        ProjectileSpawner.shots = new ArrayList();
        Enemies.newRound(this.getOthers());
        this.self = new RobotState(this);
        // A fresh map each round, which ShotEvents looks up by a shot's timestamp to find our past
        // position.
        this.self.history = new HashMap();
        this.limiter = new AimLimiter(this);
        this.opponent = new Enemy("");
        this.gun = new BulletFirer(this);
        this.movement = new Movement(this);
        this.mirror = new Mirror(this);
        this.interceptor = new Interceptor(this);
        this.radar = new AimController(this);
        this.bulletTracker = new BulletTracker(this);
        this.gunAimer = new GunAimer(this);
        this.gunController = new GunController(this);
        this.waveManager = new WaveManager(this);
        while (true) {
            this.tick();
            // The limiter's values are absolute turns. The gun rides on the body and the radar on
            // the gun, so each turn is set relative to the one beneath it. For example, a body
            // turn of 4 and a total gun turn of 24 give a gun turn of 20.
            this.setTurnRight(this.limiter.minA);
            this.setTurnGunRight(this.limiter.minB - this.limiter.minA);
            this.setTurnRadarRight(this.limiter.minC - this.limiter.minB);
            this.execute();
        }
    }

    /**
     * One tick's decisions, left in the limiter: A the body's turn, B the gun's and C the radar's,
     * all absolute.
     */
    final void tick() {
        // Ranges, in degrees: the body turns up to maxTurn at our velocity, the gun adds
        // GUN_TURN_RATE and the radar adds RADAR_TURN_RATE. At velocity 8 this gives ±4, ±24 and
        // ±69.
        this.self.refresh();
        final double turn = Physics.maxTurn(this.self.velocity);
        this.limiter.minA = -turn;
        this.limiter.maxA = turn;
        this.limiter.minB = -turn - Rules.GUN_TURN_RATE;
        this.limiter.maxB = turn + Rules.GUN_TURN_RATE;
        this.limiter.minC = this.limiter.minB - Rules.RADAR_TURN_RATE;
        this.limiter.maxC = this.limiter.maxB + Rules.RADAR_TURN_RATE;
        // A single opponent is picked only in a duel once it has been scanned; otherwise the
        // previous opponent stays.
        if (this.self.others == 1L && Enemies.targets.size() == 1) {
            this.opponent = (Enemy)Enemies.targets.get(0);
        }
        this.bulletTracker.update();
        this.waveManager.prune();
        this.radar.update();
        this.movement.update();
        if (this.gunController.hasReadyTargets()) {
            this.gunController.aim();
        }
        else {
            this.gunAimer.aim();
        }
        // Aiming may leave the gun's range open. In that case setGunTurn(0.0) is applied, before
        // the radar takes what is left of its range.
        if (this.limiter.minB != this.limiter.maxB) {
            this.limiter.setGunTurn(0.0);
        }
        this.radar.turn();
    }

    @Override
    public void onScannedRobot(final ScannedRobotEvent event) {
        // Enemy.update reads our position and heading, so self must be current before the scan is
        // applied.
        this.self.refresh();
        Enemies.get(event.getName()).update(event, this);
    }

    @Override
    public void onRobotDeath(final RobotDeathEvent event) {
        final Enemy enemy = Enemies.get(event.getName());
        enemy.alive = false;
        // A dead robot is no longer scanned: the radar counts only the living among the scanned.
        enemy.scanned = false;
        // Dropping the enemy from targets keeps Movement and the radar from using a dead robot.
        Enemies.targets.remove(enemy);
    }

    @Override
    public void onBulletHit(final BulletHitEvent event) {
        final Enemy enemy = Enemies.get(event.getName());
        enemy.tracker.onHit(event.getTime());
        if (enemy == this.opponent) {
            // For example, a power 3 bullet does 4 × 3 + 2 × 2 = 16 damage, which is taken off
            // energyDrop when it hits the opponent.
            this.bulletTracker.energyDrop -= Rules.getBulletDamage(event.getBullet().getPower());
        }
    }

    @Override
    public void onHitByBullet(final HitByBulletEvent event) {
        this.bulletTracker.onBulletHit(event.getBullet());
        // The hit bonus is three times the power, so a power 2 bullet adds 6.
        this.bulletTracker.energyDrop += Rules.getBulletHitBonus(event.getPower());
    }

    @Override
    public void onBulletHitBullet(final BulletHitBulletEvent event) {
        this.bulletTracker.onBulletHit(event.getHitBullet());
    }

    @Override
    public void onPaint(final Graphics2D graphics) {
        this.waveManager.paint(graphics);
        for (int i = 0; i < ProjectileSpawner.shots.size(); ++i) {
            final Trace trace = (Trace)ProjectileSpawner.shots.get(i);
            // Traces past their exitTime are removed. The i-- keeps the entry that slides into
            // slot i from being skipped.
            if (this.self.time > trace.exitTime) {
                ProjectileSpawner.shots.remove(i--);
                continue;
            }
            // The line runs from the shot's origin to where it has travelled after the ticks since
            // it was fired.
            final long ticks = this.self.time - trace.startTime;
            graphics.setColor(trace.color);
            graphics.drawLine((int)trace.from.x, (int)trace.from.y, (int)(trace.from.x + trace.velocity.x * ticks), (int)(trace.from.y + trace.velocity.y * ticks));
        }
    }
}
