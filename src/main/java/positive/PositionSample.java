/*
 * Pairs a tick and a position with the bullet speed for a given power. The constructor does not
 * store the power itself, and the empty constructor leaves every field at its default.
 */
package positive;

public final class PositionSample
{
    public long timestamp;
    public double speed;
    public Vec2 position;
    public double power;
    
    public PositionSample(final long timestamp, final double power, final Vec2 position) {
        this.timestamp = timestamp;
        this.speed = Physics.bulletSpeed(power);
        this.position = position;
    }
    
    public PositionSample() {
    }
}
