package positive;

/**
 * The history buffer is created with capacity 2; source is the tracked enemy.
 */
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
    
    public TargetTracker(final Enemy source) {
        this.history = new Buffer(2);
        this.source = source;
    }
}
