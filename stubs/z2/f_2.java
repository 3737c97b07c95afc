/*
 * Stand-in for Google Play services' status-to-exception mapper, one of several kinds.
 */
package z2;

public class f_2 {
    public final int kind;

    public f_2(int kind) {
        this.kind = kind;
    }
}
