package positive;

import java.awt.Color;

/**
 * One of our shots as a straight line, for painting.
 */
public final class Trace {
    public long startTime;
    public Vec2 from;
    public Vec2 to;
    public double speed;
    public Color color;
    public long arrivalTime;
    /**
     * Per tick: painting multiplies it by the ticks since startTime.
     */
    public Vec2 velocity;
    public long exitTime;
}
