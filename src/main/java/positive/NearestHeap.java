/*
 * Keeps the capacity smallest distances seen, with their values, in an array-based binary
 * max-heap. The root, slot 0, holds the largest distance kept. While the heap has room, offer
 * sifts the new entry up. Once it is full, a nearer entry replaces the root and siftDown restores
 * the order.
 */
package positive;

/**
 * A bounded max-heap that keeps the capacity nearest values; slot 0 holds the farthest kept.
 */
public final class NearestHeap {
    public int size;
    public final int capacity;
    public final double[] distances;
    public final Object[] values;
    public Object removed;

    public NearestHeap(final int capacity) {
        this.capacity = capacity;
        this.distances = new double[capacity];
        this.values = new Object[capacity];
    }

    public final void offer(final double distance, final Object value) {
        if (this.size < this.capacity) {
            int i = this.size++;
            // Parents smaller than the new distance move down one level until the new entry's slot
            // is found.
            while (i > 0 && this.distances[(i - 1) / 2] < distance) {
                this.distances[i] = this.distances[(i - 1) / 2];
                this.values[i] = this.values[(i - 1) / 2];
                i = (i - 1) / 2;
            }
            this.distances[i] = distance;
            this.values[i] = value;
        }
        else if (this.capacity > 0 && distance < this.distances[0]) {
            this.distances[0] = distance;
            this.values[0] = value;
            this.siftDown(0);
        }
    }

    public final void siftDown(int i) {
        final double distance = this.distances[i];
        final Object value = this.values[i];
        // At each level the larger child is chosen. The loop stops once that child is no larger
        // than the moving distance, and the held entry is written there.
        for (int child = 2 * i + 1; child < this.size; child = 2 * i + 1) {
            if (child + 1 < this.size && this.distances[child + 1] > this.distances[child]) {
                ++child;
            }
            if (this.distances[child] <= distance) {
                break;
            }
            this.distances[i] = this.distances[child];
            this.values[i] = this.values[child];
            i = child;
        }
        this.distances[i] = distance;
        this.values[i] = value;
    }
}
