/*
 * Single-method callback that receives one CallbackResult.
 */
package unnamed;

public interface ResultCallback {
    void onResult(CallbackResult result);
}
