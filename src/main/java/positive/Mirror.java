/*
 * Mirrors this robot's turning. While flipped, turn amounts are negated going into and out of
 * movement, and headings are shifted by 180 degrees before body turns. toggle switches the mode
 * and refreshes the stored velocity and heading: it saves mirrored values when flipping on and raw
 * values when flipping off.
 */
package positive;

public final class Mirror
{
    private Portia robot;
    public double velocity;
    public double heading;
    public boolean flipped;
    
    public Mirror(final Portia robot) {
        this.flipped = false;
        this.robot = robot;
    }
    
    public final void save() {
        // save stores the negated velocity and the mirrored heading; restore puts back the raw
        // values.
        this.velocity = -this.robot.self.velocity;
        this.heading = this.mirrorAngle(this.robot.self.heading);
    }
    
    public final void restore() {
        this.velocity = this.robot.self.velocity;
        this.heading = this.robot.self.heading;
    }
    
    public final double readTurn(final double turn) {
        if (this.flipped) {
            // Both the argument and the result are negated, so a turn of 30 while flipped reads as
            // the negation of turnFor(-30).
            return -this.robot.movement.turnFor(-turn);
        }
        return this.robot.movement.turnFor(turn);
    }
    
    public final void applyTurn(final double turn) {
        this.robot.movement.setTurn(this.flipped ? (-turn) : turn);
    }
    
    /**
     * Headings above 180 get +180 and others -180, so the result can leave 0 to 360; e.g. 270
     * gives 450 and 90 gives -90.
     */
    private double mirrorAngle(final double heading) {
        if (this.flipped) {
            if (heading > 180.0) {
                return heading + 180.0;
            }
            return heading - 180.0;
        }
        else {
            return heading;
        }
    }
    
    public final void setHeading(final double heading) {
        // relativeAngle turns the possibly out-of-range mirrored heading into a turn from the
        // current heading.
        this.robot.limiter.setBodyTurn(Physics.relativeAngle(this.robot.self.heading, this.mirrorAngle(heading)));
    }
    
    public final void toggle() {
        if (this.flipped) {
            this.flipped = false;
            this.restore();
            return;
        }
        this.flipped = true;
        this.save();
    }
}
