/*
 * Stand-in for Google Play services' OAuth scope: a scope URI, equal by URI.
 */
package com.google.android.gms.common.api;

public class Scope {
    public final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && uri.equals(((Scope) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
