/*
 * solveIntercept moves an enemy forward one tick at a time, keeping its last turn rate and slowing
 * it within 36 of a wall. It returns the bearing from source to the first projected position a
 * bullet of the given power could reach, and leaves that position, clamped to the field, in
 * aimPoint. Each step is appended to path, which this class never clears.
 */
package positive;

import java.util.ArrayList;

public final class Interceptor
{
    public Portia portia;
    public double baseAngle;
    public double baseSpeed;
    public Vec2 aimPoint;
    public ArrayList path;
    
    public Interceptor(final Portia portia) {
        this.aimPoint = null;
        this.path = new ArrayList();
        this.portia = portia;
    }
    
    // Steps the enemy forward at its current turn rate until a bullet fired now could reach it.
    public final double solveIntercept(final TickState previous, final TickState current, final Vec2 source, final double power) {
        final double speed = Physics.bulletSpeed(power);
        Vec2 position = current.position;
        double heading = current.heading;
        final double turnRate = Physics.relativeAngle(previous.heading, current.heading);
        double velocity = current.velocity;
        // Backward motion becomes forward motion on the opposite heading, so the speed steps below
        // work on a positive value.
        if (velocity < 0.0) {
            velocity = -velocity;
            heading = Physics.oppositeAngle(heading);
        }
        // After n steps the bullet's reach is n times speed plus 18; the loop ends only once the
        // projected position lies within it.
        double reach = speed + 18.0;
        while (true) {
            heading = Physics.normalizeAngle(heading + turnRate);
            final double wallDistance = FieldGeometry.wallDistance(position, heading);
            if (wallDistance < 36.0) {
                velocity = Physics.decelerate(velocity);
            }
            // Each step is capped at the wall distance so the position cannot pass the wall.
            position = Physics.project(position, Physics.lesser(velocity, wallDistance), heading);
            this.path.add(new Snapshot(position));
            if (Physics.distanceSq(source, position) < reach * reach) {
                this.aimPoint = FieldGeometry.clampToField(position);
                return Physics.absoluteBearing(source, this.aimPoint);
            }
            reach += speed;
        }
    }
}
