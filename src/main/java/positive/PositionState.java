/*
 * Holds a position and an angle; only the position is set on construction.
 */
package positive;

public final class PositionState
{
    public Vec2 position;
    public double angle;
    
    public PositionState(final Vec2 position) {
        this.position = position;
    }
}
