package positive;

import robocode.Rules;

/**
 * Robocode's rules of motion, bullets and gun heat, and angle helpers in degrees (0 is north,
 * clockwise).
 */
public final class Physics {
    /**
     * Java's % keeps the sign of the angle, so negatives are shifted up. Example: -30 becomes 330.
     */
    public static double normalizeAngle(final double angle) {
        final double normalized = angle % 360.0;
        return normalized < 0.0 ? normalized + 360.0 : normalized;
    }

    /**
     * The signed turn from one heading to another, in (-180, 180].
     */
    public static double relativeAngle(final double from, final double to) {
        // Example: from 350 to 10 gives 20; from 10 to 350 gives -20. Exactly 180 stays 180.
        final double turn = normalizeAngle(to - from);
        return turn > 180.0 ? turn - 360.0 : turn;
    }

    public static double angleDistance(final double from, final double to) {
        return Math.abs(relativeAngle(from, to));
    }

    /**
     * Always in [0, 360). Example: from 10 to 350 gives 340 clockwise.
     */
    public static double clockwiseDelta(final double from, final double to) {
        return normalizeAngle(to - from);
    }

    /**
     * Example: from 10 to 350 gives 20 counter-clockwise.
     */
    public static double counterClockwiseDelta(final double from, final double to) {
        return normalizeAngle(from - to);
    }

    public static double oppositeAngle(final double heading) {
        return normalizeAngle(heading + 180.0);
    }

    /**
     * Headings run clockwise from north, so x takes the sine and y the cosine.
     */
    public static double unitX(final double heading) {
        return Math.sin(Math.toRadians(heading));
    }

    public static double unitY(final double heading) {
        return Math.cos(Math.toRadians(heading));
    }

    public static Vec2 project(final Vec2 point, final double distance, final double heading) {
        return new Vec2(point.x + unitX(heading) * distance, point.y + unitY(heading) * distance);
    }

    /**
     * The heading from one point to another, in (-180, 180].
     */
    public static double absoluteBearing(final Vec2 from, final Vec2 to) {
        // dx comes first to match north-zero, clockwise headings. Example: due east gives 90.
        return Math.toDegrees(Math.atan2(to.x - from.x, to.y - from.y));
    }

    public static double distance(final Vec2 a, final Vec2 b) {
        return Math.sqrt(distanceSq(a, b));
    }

    public static double distanceSq(final Vec2 a, final Vec2 b) {
        final double dx = b.x - a.x;
        final double dy = b.y - a.y;
        return dx * dx + dy * dy;
    }

    public static double bulletSpeed(final double power) {
        return Rules.getBulletSpeed(power);
    }

    /**
     * The power whose bullet does the given damage: the inverse of 4p + 2 * max(p - 1, 0).
     */
    public static double powerFor(final double damage) {
        // Example: damage 4 needs power 1, and damage 16 needs (16 + 2) / 6 = 3.
        if (damage <= 4.0) {
            return damage / 4.0;
        }
        return (damage + 2.0) / 6.0;
    }

    /**
     * The damage of the strongest bullet that the given energy can pay for.
     */
    public static double cap(final double energy) {
        // Energy above the maximum still buys only a power-3 bullet, so the damage tops out at 16.
        return Rules.getBulletDamage(Math.min(energy, Rules.MAX_BULLET_POWER));
    }

    public static long ticksToCool(final double heat) {
        // Zero or negative heat means the gun can fire now.
        if (heat <= 0.0) {
            return 0L;
        }
        // The result rounds up. Example: heat 1.6 at cooling 0.5 is 3.2, so 4 ticks.
        return (long)Math.ceil(heat / Battlefield.coolingRate);
    }

    public static long cooldownTicks(final double power) {
        // Robocode's gun heat is 1 + power / 5, so power 3 heats the gun by 1.6.
        return ticksToCool(Rules.getGunHeat(power));
    }

    public static long fireDelay(final long ticks) {
        // Never less than 1, even when the gun is already cool.
        return Math.max(1L, ticks);
    }

    public static boolean samePower(final double a, final double b) {
        return nearlyEqual(a, b);
    }

    /**
     * Equal within 0.001; false when either is NaN.
     */
    public static boolean nearlyEqual(final double a, final double b) {
        return Math.abs(a - b) < 0.001;
    }

    /**
     * Negative while moving away along the bearing that the angle is measured from.
     */
    public static double wrap(final double angle) {
        // Example: angle 0 gives -1 and angle 180 gives 1.
        return -Math.cos(Math.toRadians(angle));
    }

    public static double turnFactor(final double angle) {
        // Example: at 90 all of the velocity is sideways; at 0 none is.
        return Math.sin(Math.toRadians(angle));
    }

    public static double maxTurn(final double velocity) {
        // The turn rate is 10 - 0.75 * |v| degrees: 10 at rest, 4 at full speed.
        return Rules.getTurnRate(velocity);
    }

    /**
     * One tick of acceleration toward the target velocity: speeding up by 1, braking by 2, never
     * past the target.
     */
    public static double step(final double velocity, final double target) {
        if (velocity < target) {
            // Example: from -2 toward 8, the first step brakes to 0 and the next speeds up to 1.
            return Math.min(target, velocity + (velocity < 0.0 ? Rules.DECELERATION : Rules.ACCELERATION));
        }
        return Math.max(target, velocity - (velocity > 0.0 ? Rules.DECELERATION : Rules.ACCELERATION));
    }

    public static double accelerate(final double velocity) {
        return Math.min(Rules.MAX_VELOCITY, velocity + Rules.ACCELERATION);
    }

    public static double decelerate(final double velocity) {
        // Floors at 0, so this is meant for forward speeds.
        return Math.max(0.0, velocity - Rules.DECELERATION);
    }

    public static double lesser(final double a, final double b) {
        return Math.min(a, b);
    }

    public static double greater(final double a, final double b) {
        return Math.max(a, b);
    }
}
