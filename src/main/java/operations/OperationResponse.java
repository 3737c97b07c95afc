/*
 * Immutable holder for the outcome of running operations: a required result plus optional id
 * translations, follow-up operations and a retry delay in seconds.
 */
package operations;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final public class OperationResponse {
    private final OperationResult result;
    private final Map<String, String> idTranslations;
    private final List<Operation> operations;
    private final Integer retryAfterSeconds;

    public OperationResponse(OperationResult result, Map<String, String> idTranslations, List<? extends Operation> operations, Integer retryAfterSeconds) {
        Intrinsics.checkNotNullParameter(result, "result");
        this.result = result;
        this.idTranslations = idTranslations;
        this.operations = (List<Operation>) operations;
        this.retryAfterSeconds = retryAfterSeconds;
    }

    public OperationResponse(OperationResult result, Map idTranslations, List operations, Integer retryAfterSeconds, int i, DefaultConstructorMarker marker) {
        // Bits of i choose defaults: with i = 6, bits 2 and 4 are set, so idTranslations and
        // operations become null while retryAfterSeconds is kept; result is never defaulted.
        this(result, (i & 2) != 0 ? null : idTranslations, (i & 4) != 0 ? null : operations, (i & 8) != 0 ? null : retryAfterSeconds);
    }

    public final Map<String, String> getIdTranslations() {
        return idTranslations;
    }

    public final List<Operation> getOperations() {
        return operations;
    }

    public final OperationResult getResult() {
        return result;
    }

    public final Integer getRetryAfterSeconds() {
        return retryAfterSeconds;
    }
}
