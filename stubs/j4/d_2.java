/*
 * Stand-in for Google Play services' API descriptor, known by name.
 */
package j4;

public class d_2 {
    public final String name;

    public d_2(String name) {
        this.name = name;
    }
}
