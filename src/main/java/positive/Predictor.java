package positive;

import java.util.ArrayList;

/**
 * Predicts where an enemy will be by replaying what it did after a past scan, from its latest one.
 */
public final class Predictor {
    public final ArrayList log = new ArrayList();
    public double[] state;

    /**
     * Replays the moves made after the observation, turned and moved onto the latest scan, until a
     * bullet fired at fireTime from origin covers the distance. Null when the log runs out or its
     * time runs backwards (a new round).
     */
    public final Vec2 predict(final Observation observation, final Vec2 origin, final double bulletSpeed, final long fireTime) {
        final TickState base = observation.scan;
        // The log must not be empty. Its last entry is the scan that the replay is laid onto.
        final TickState latest = ((Observation)this.log.get(this.log.size() - 1)).scan;
        // Every replayed offset is rotated by this turn.
        final double turn = latest.heading - base.heading;
        long previousTime = base.time;
        for (int i = observation.index + 1; i < this.log.size(); ++i) {
            final TickState scan = ((Observation)this.log.get(i)).scan;
            if (scan.time < previousTime) {
                return null;
            }
            previousTime = scan.time;
            // The offset from the base scan is rotated and added to the latest position. Example:
            // base heading 0 and latest 90 turn a move 10 north into 10 east.
            final Vec2 point = Physics.project(latest.position, Physics.distance(base.position, scan.position), Physics.absoluteBearing(base.position, scan.position) + turn);
            // The replayed scan keeps its time gap from the base, counted from the latest scan.
            final long time = latest.time + scan.time - base.time;
            // Returns the first point that the bullet's flight by then covers.
            if ((time - fireTime) * bulletSpeed >= Physics.distance(origin, point)) {
                return point;
            }
        }
        return null;
    }
}
