// Stand-in name for okhttp3.internal.http2.ErrorCode (an enum, final): the codes the Http2Connection.ReaderRunnable copy uses; code() is okhttp's.
package unnamed;

import okhttp3.internal.http2.ErrorCode;

public enum StreamError {
    NO_ERROR, PROTOCOL_ERROR, INTERNAL_ERROR, CANCEL;

    public ErrorCode code() {
        return ErrorCode.valueOf(name());
    }
}
