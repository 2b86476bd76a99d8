package positive;

/**
 * One result of a nearest-neighbour search.
 */
public final class Neighbour {
    /**
     * The value stored with the point. Callers cast it to its real type.
     */
    public final Object value;

    public Neighbour(final Object value) {
        this.value = value;
    }
}
