// Stand-in name for coil-network-okhttp's ContinuationCallback: resumes the coroutine with the response, or with the failure unless the call was cancelled.
package unnamed;

import java.io.IOException;

import kotlinx.coroutines.CancellableContinuation;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class i1 implements Callback {
    public final CancellableContinuation<kw0> continuation;

    public i1(CancellableContinuation<kw0> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onResponse(Call call, Response response) {
        continuation.resumeWith(new kw0(response));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (!call.isCanceled()) {
            continuation.resumeWith(kotlin.ResultKt.createFailure(e));
        }
    }
}
