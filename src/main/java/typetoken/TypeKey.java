/*
 * Wraps a reflective Type as a lookup key: the constructor normalizes it with Gson's
 * canonicalize, derives rawClass with getRawType and caches the hash, and equals and toString
 * delegate to Gson's type helpers.
 */
package typetoken;

import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Types;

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

        this.resolvedType = $Gson$Types.canonicalize(resolvedType);
        this.rawClass = $Gson$Types.getRawType(this.resolvedType);
        this.hash = this.resolvedType.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof TypeKey)) {
            return false;
        }

        var that = (TypeKey) other;
        return $Gson$Types.equals(resolvedType, that.resolvedType);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(resolvedType);
    }
}
