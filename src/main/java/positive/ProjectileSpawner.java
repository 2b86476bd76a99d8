/*
 * Records a fired shot as a Trace in the static shots list for drawing. Each trace holds start,
 * target, speed and colour, the tick the shot reaches the target and the tick it leaves the field
 * bounds. Both shots and game must be assigned before the first spawn.
 */
package positive;

import java.awt.Color;
import java.util.ArrayList;

public final class ProjectileSpawner
{
    public static ArrayList shots;
    public static Portia game;
    
    public static void spawn(final Vec2 from, final Vec2 to, final double power, final Color color) {
        // New traces are dropped once more than 20 are held, so the list holds at most 21.
        if (ProjectileSpawner.shots.size() > 20) {
            return;
        }
        final Trace trace = new Trace();
        trace.startTime = ProjectileSpawner.game.self.time;
        trace.from = from;
        trace.to = to;
        trace.speed = Physics.bulletSpeed(power);
        trace.color = color;
        // Example: a target 110 away at speed 11 is reached 10 ticks after startTime; any fraction
        // rounds up.
        trace.arrivalTime = (long)Math.ceil(Physics.distance(trace.from, trace.to) / trace.speed) + trace.startTime;
        final double bearing = Physics.absoluteBearing(trace.from, trace.to);
        trace.velocity = Physics.project(new Vec2(0.0, 0.0), trace.speed, bearing);
        // Ticks to each field edge along the shot's direction; the earlier one, rounded up, gives
        // exitTime.
        double ticksX;
        if (trace.velocity.x > 0.0) {
            ticksX = (Battlefield.maxX - trace.from.x) / trace.velocity.x;
        }
        else {
            ticksX = (trace.from.x - Battlefield.minX) / Math.abs(trace.velocity.x);
        }
        double ticksY;
        if (trace.velocity.y > 0.0) {
            ticksY = (Battlefield.maxY - trace.from.y) / trace.velocity.y;
        }
        else {
            ticksY = (trace.from.y - Battlefield.minY) / Math.abs(trace.velocity.y);
        }
        double ticks;
        if (ticksY > ticksX) {
            ticks = ticksX;
        }
        else {
            ticks = ticksY;
        }
        trace.exitTime = trace.startTime + (int)Math.ceil(ticks);
        ProjectileSpawner.shots.add(trace);
    }
}
