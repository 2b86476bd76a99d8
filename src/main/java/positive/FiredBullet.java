package positive;

import robocode.Bullet;

/**
 * A bullet we fired, with where, when and how it left the gun.
 */
public final class FiredBullet {
    public final Bullet bullet;
    public final Vec2 position;
    public final long time;
    /**
     * The power fixes the bullet's speed and damage through Robocode's Rules.
     */
    public final double power;
    public final Direction direction;

    public FiredBullet(final Bullet bullet, final Vec2 position, final long time, final double power, final Direction direction) {
        this.bullet = bullet;
        this.position = position;
        // This is the tick the bullet left the gun.
        this.time = time;
        this.power = power;
        this.direction = direction;
    }
}
