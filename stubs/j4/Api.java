/*
 * Stand-in for Google Play services' API descriptor, known by name.
 */
package j4;

public class Api {
    public final String name;

    public Api(String name) {
        this.name = name;
    }
}
