/*
 * Follows one Enemy. onScan keeps the two most recent TickStates and the time of the latest scan
 * with non-zero velocity. onHit records the interval between successive hits in a Buffer
 * constructed with 2.
 */
package positive;

public final class TargetTracker
{
    Enemy source;
    Location leftEdge;
    Location rightEdge;
    long firstTime;
    long lastTime;
    boolean active;
    long minTime;
    long maxTime;
    Buffer history;
    long cutoff;
    TickState previous;
    TickState current;
    /**
     * -1000 marks that no hit has been seen yet.
     */
    long lastHitTime = -1000;
    
    public TargetTracker(final Enemy source) {
        this.history = new Buffer(2);
        this.source = source;
    }
    
    public final void onScan(final TickState scan) {
        this.previous = this.current;
        this.current = scan;
        // Stationary scans leave lastTime at the last moving scan.
        if (scan.velocity != 0.0) {
            this.lastTime = scan.time;
        }
    }
    
    /**
     * The gap since the previous hit goes into history; the first hit only sets lastHitTime.
     */
    public final void onHit(final long time) {
        if (this.lastHitTime != -1000) {
            this.history.add(time - this.lastHitTime);
        }
        this.lastHitTime = time;
    }
}
