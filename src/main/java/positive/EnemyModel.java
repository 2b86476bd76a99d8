package positive;

/**
 * An enemy's situations at each scan, searchable by likeness, and the predictor that replays them.
 */
public final class EnemyModel {
    /**
     * Three features per point, and at most 2000 points kept.
     */
    public final KdNode history = new KdNode(3, Integer.valueOf(2000));
    public Predictor predictor;

    /**
     * Adds the scan to the log and its features to the history; the predictor now starts from it.
     */
    public final void record(final TickState scan, final double[] features) {
        if (this.predictor == null) {
            this.predictor = new Predictor();
        }
        // The index is the observation's place in the log, and replay resumes from there.
        final Observation observation = new Observation(scan, this.predictor.log.size());
        this.predictor.log.add(observation);
        // The latest features become the predictor's current state.
        this.predictor.state = features;
        this.history.insert(features, observation);
    }
}
