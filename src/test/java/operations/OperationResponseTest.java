/*
 * Checks OperationResponse: its constructor rejects a null result, and an extra int mask makes
 * chosen arguments take their defaults.
 */
package operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class OperationResponseTest {
    @Test
    public void refusesNullResult() {
        try {
            new OperationResponse(null, null, null, null);
            fail();
        } catch (NullPointerException e) {
            // The exception message names the result parameter.
            assertTrue(e.getMessage().contains("result"));
        }
    }

    @Test
    public void maskBitsDefaultTheirArguments() {
        Map<String, String> ids = Map.of("local", "remote");
        List<Operation> ops = List.of();
        // Mask 6 has bits 2 and 4 set, so the id translations and operations fall back to null
        // while the retry delay 5 is kept; mask 8 instead drops only the retry delay.
        OperationResponse keepRetry = new OperationResponse(OperationResult.SUCCESS, ids, ops, 5, 6, null);
        assertNull(keepRetry.getIdTranslations());
        assertNull(keepRetry.getOperations());
        assertEquals(Integer.valueOf(5), keepRetry.getRetryAfterSeconds());
        OperationResponse dropRetry = new OperationResponse(OperationResult.FAIL_RETRY, ids, ops, 5, 8, null);
        assertEquals(ids, dropRetry.getIdTranslations());
        assertEquals(ops, dropRetry.getOperations());
        assertNull(dropRetry.getRetryAfterSeconds());
        assertEquals(OperationResult.FAIL_RETRY, dropRetry.getResult());
    }
}
