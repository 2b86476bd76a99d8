/*
 * Immutable point, heading and speed for one predicted step of movement, as MovementPredictor
 * produces.
 */
package positive;

public final class Location {
    public final Vec2 point;
    public final double heading;
    public final double speed;
    
    public Location(final Vec2 point, final double heading, final double speed) {
        this.point = point;
        this.heading = heading;
        this.speed = speed;
    }
}
