/*
 * Wraps a reflective Type as a lookup key: the constructor normalizes it with d_2.a, derives
 * rawClass with d_2.e and caches the hash, and equals and toString delegate to d_2.
 */
package typetoken;

import java.lang.reflect.Type;

import z6.d_2;

public final class TypeKey {

    public final Type resolvedType;
    public final Class rawClass;
    public final int hash;

    public TypeKey(Type resolvedType) {
        if (resolvedType == null) {
            // Throwing null raises a NullPointerException, so a null type is rejected before any
            // normalization.
            throw null;
        }

        this.resolvedType = d_2.a(resolvedType);
        this.rawClass = d_2.e(this.resolvedType);
        this.hash = this.resolvedType.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof TypeKey)) {
            return false;
        }

        var that = (TypeKey) other;
        return d_2.c(resolvedType, that.resolvedType);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return d_2.g(resolvedType);
    }
}
