/*
 * Checks TypeKey equality across two ParameterizedType implementations, its raw class and string
 * form, and its rejection of null.
 */
package typetoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;

public class TypeKeyTest {
    /**
     * Public so that getField can find it and read its generic type.
     */
    public List<String> strings;

    @Test
    public void equalTypesGiveEqualKeys() throws Exception {
        // The JDK's and Gson's ParameterizedType implementations describe the same type.
        TypeKey fromField = new TypeKey(getClass().getField("strings").getGenericType());
        TypeKey fromToken = new TypeKey(new TypeToken<List<String>>() {}.getType());
        assertEquals(fromField, fromToken);
        assertEquals(fromField.hashCode(), fromToken.hashCode());
        assertEquals(List.class, fromField.rawClass);
        // Written as the raw class name with type arguments in angle brackets.
        assertEquals("java.util.List<java.lang.String>", fromField.toString());
        assertNotEquals(fromField, new TypeKey(new TypeToken<List<Integer>>() {}.getType()));
    }

    @Test(expected = NullPointerException.class)
    public void refusesNull() {
        new TypeKey(null);
    }
}
