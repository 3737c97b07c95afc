/*
 * Stand-in for the Kotlin runtime's DefaultConstructorMarker: the never-built last parameter of
 * the constructors that fill in defaults.
 */
package gb;

public final class d_2 {
    private d_2() {}
}
