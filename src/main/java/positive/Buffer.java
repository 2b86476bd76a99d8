/*
 * Keeps the last capacity numbers in a ring and averages them. Once the ring is full, the oldest
 * value is overwritten.
 */
package positive;

/**
 * The last few numbers added, and their mean.
 */
public final class Buffer {
    private final double[] values;
    private int count;
    private int next;

    public Buffer(final int capacity) {
        this.values = new double[capacity];
    }

    public final void add(final double value) {
        this.values[this.next] = value;
        this.next = (this.next + 1) % this.values.length;
        this.count = Math.min(this.count + 1, this.values.length);
    }

    public final double estimate() {
        if (this.count == 0) {
            return 0.0;
        }
        double sum = 0.0;
        // Slots 0 to count-1 hold exactly the values added so far, until the ring fills; after
        // that count covers every slot. For example, with capacity 3, adding 1 and then 2 gives a
        // mean of 1.5.
        for (int i = 0; i < this.count; ++i) {
            sum += this.values[i];
        }
        return sum / this.count;
    }
}
