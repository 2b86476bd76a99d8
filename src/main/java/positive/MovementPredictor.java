/*
 * Predicts one step of movement from a Location using fixed limits. predictNext first checks that
 * a point decelLimit away along heading plus headingStep lies in bounds. It then projects
 * speedLimit along heading plus turnLimit, returning null if either point is out of bounds.
 */
package positive;

public final class MovementPredictor
{
    private double speedLimit;
    private double turnLimit;
    private double decelLimit;
    private double headingStep;
    
    public MovementPredictor(final double speedLimit, final double turnLimit, final double decelLimit, final double headingStep) {
        this.speedLimit = speedLimit;
        this.turnLimit = turnLimit;
        this.decelLimit = decelLimit;
        this.headingStep = headingStep;
    }
    
    public final Location predictNext(final Location location) {
        double heading;
        if (!Physics.project(location.point, this.decelLimit, heading = Physics.normalizeAngle(location.heading + this.headingStep)).isInBounds()) {
            return null;
        }
        // The returned Location carries the turnLimit heading and speedLimit as its speed.
        final Location next = new Location(Physics.project(location.point, this.speedLimit, heading = Physics.normalizeAngle(location.heading + this.turnLimit)), heading, this.speedLimit);
        if (next.point.isInBounds()) {
            return next;
        }
        return null;
    }
}
