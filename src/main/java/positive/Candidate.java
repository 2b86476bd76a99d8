package positive;

/**
 * An enemy to aim at, with its predictor and the weight of its predictions.
 */
public final class Candidate {
    public final Enemy enemy;
    public final Predictor predictor;
    /**
     * Every candidate weighs the same.
     */
    public final double weight = 1.0;

    public Candidate(final Enemy enemy, final Predictor predictor) {
        this.enemy = enemy;
        this.predictor = predictor;
    }
}
