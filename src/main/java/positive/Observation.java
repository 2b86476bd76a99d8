package positive;

/**
 * One scan in an enemy's scan log, with its place there.
 */
public final class Observation {
    public final TickState scan;
    /**
     * The index is this observation's place in the predictor's log.
     */
    public final int index;

    public Observation(final TickState scan, final int index) {
        this.scan = scan;
        this.index = index;
    }
}
