/*
 * Stand-in for Google Play services' status-to-exception mapper, one of several kinds.
 */
package z2;

public class ApiExceptionMapper {
    public final int kind;

    public ApiExceptionMapper(int kind) {
        this.kind = kind;
    }
}
