// Stand-in name for kotlin.ResultKt: B = throwOnFailure (a coroutine body's resume value); in CallFactoryNetworkClient also coil-network-okhttp's
// NetworkRequest.toRequest (H) and Response.toNetworkResponse (F).
package unnamed;

public final class bb {
    public static void B(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** coil-network-okhttp NetworkRequest.toRequest(): url, method, headers and the body's bytes. */
    public static okhttp3.Request H(coil3.network.NetworkRequest request) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (java.util.Map.Entry<String, java.util.List<String>> header : request.getHeaders().asMap().entrySet()) {
            for (String value : header.getValue()) {
                builder.addHeader(header.getKey(), value);
            }
        }
        coil3.network.NetworkRequestBody body = request.getBody();
        okhttp3.RequestBody requestBody = null;
        if (body != null) {
            okio.Buffer buffer = new okio.Buffer();
            try {
                // Unlike coil's suspending toRequest, this blocks the calling thread in
                // runBlocking until the body has been written into the buffer, and an interrupt
                // while waiting comes out as an IllegalStateException.
                kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> body.writeTo(buffer, continuation));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            requestBody = okhttp3.RequestBody.create(buffer.readByteString(), null);
        }
        return builder.method(request.getMethod(), requestBody).build();
    }

    /** coil-network-okhttp Response.toNetworkResponse(): code, times, headers and body source. */
    public static coil3.network.NetworkResponse F(kw0 wrapped) {
        okhttp3.Response response = wrapped.response;
        coil3.network.NetworkHeaders.Builder headers = new coil3.network.NetworkHeaders.Builder();
        for (kotlin.Pair<? extends String, ? extends String> header : response.headers()) {
            headers.add(header.getFirst(), header.getSecond());
        }
        okhttp3.ResponseBody body = response.body();
        return new coil3.network.NetworkResponse(response.code(), response.sentRequestAtMillis(), response.receivedResponseAtMillis(),
                headers.build(), body == null ? null : coil3.network.NetworkClientKt.NetworkResponseBody(body.source()), response);
    }
}
