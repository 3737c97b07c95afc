package app.base;

/** Stand-in for the Kotlin stdlib's Function marker interface: every function object carries it. */
public interface FunctionMarker {
}
