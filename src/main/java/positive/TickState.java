package positive;

/**
 * One robot's state at one tick: our own per-tick record, or one scan of an enemy.
 */
public final class TickState {
    /**
     * The tick this state was recorded at.
     */
    public long time;
    public double energy;
    public double heading;
    public double velocity;
    public Vec2 position;
    public Object tag;
}
