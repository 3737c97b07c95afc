/*
 * Stand-in for the Kotlin stdlib's IntRange: the ints from first to last, both included.
 */
package app.ranges;

public final class IntRange {
    /** The range with no ints: first is above last. */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public final int first;
    public final int last;
    public final int step;

    public IntRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }
}
