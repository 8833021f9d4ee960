/*
 * Runs twelve different background jobs through one coroutine body class, choosing the job by the
 * kind byte and casting subject to the type that job needs. A caller invokes the lambda, invoke
 * calls create to get a fresh instance bound to the given continuation with the same kind and
 * subject, and invokeSuspend on that instance does the work. The jobs commit a preferences editor,
 * post a "hello" request carrying public keys and device-check reasons, count or list playlists,
 * open the writable database, load and compact a journal under its lock, and detach an image
 * request from its lifecycle. Any throwable from a job is rethrown unchanged.
 */
package unnamed;
import androidx.lifecycle.Lifecycle;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Debug;
import android.util.Base64;

import coil3.target.ImageViewTarget;

import com.fenvifen.player.app.AddPlaylistActivity;
import com.fenvifen.player.app.App;
import com.fenvifen.player.app.StartActivity;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;

public final class BackgroundTask extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Selects the job, and must match the runtime type of subject, since create and invokeSuspend
     * cast subject per kind and a mismatch ends in ClassCastException.
     */
    public final byte kind;
    public final Object subject;

    public BackgroundTask(Object obj, Continuation continuation, byte b) {
        // Arity 2 matches Function2, whose invoke takes the scope and the continuation.
        super(2, continuation);
        this.kind = b;
        this.subject = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every branch does create-then-invokeSuspend with UnitValue as the resume value; kinds 3,
        // 4 and any unlisted kind return UnitValue itself instead of the value invokeSuspend
        // returned.
        switch (this.kind) {
            case 0:
                // The arguments arrive as (scope, continuation) but create takes them as
                // (continuation, scope), so the casts swap their order.
                return ((BackgroundTask) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(UnitValue.INSTANCE);
            case 1:
                return ((BackgroundTask) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(UnitValue.INSTANCE);
            case 2:
                return ((BackgroundTask) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(UnitValue.INSTANCE);
            case 3:
                BackgroundTask backgroundTask = (BackgroundTask) create((Continuation) obj2, (CoroutineScope) obj);
                Object unitValue = UnitValue.INSTANCE;
                backgroundTask.invokeSuspend(unitValue);
                return unitValue;
            case 4:
                BackgroundTask backgroundTask2 = (BackgroundTask) create((Continuation) obj2, (CoroutineScope) obj);
                Object unitValue2 = UnitValue.INSTANCE;
                backgroundTask2.invokeSuspend(unitValue2);
                return unitValue2;
            case 5:
                return ((BackgroundTask) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(UnitValue.INSTANCE);
            case 6:
                return ((BackgroundTask) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(UnitValue.INSTANCE);
            case 7:
                return ((BackgroundTask) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(UnitValue.INSTANCE);
            case 8:
                return ((BackgroundTask) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(UnitValue.INSTANCE);
            case 9:
                return ((BackgroundTask) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(UnitValue.INSTANCE);
            case 10:
                return ((BackgroundTask) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(UnitValue.INSTANCE);
            default:
                BackgroundTask backgroundTask3 = (BackgroundTask) create((Continuation) obj2, (CoroutineScope) obj);
                Object unitValue3 = UnitValue.INSTANCE;
                backgroundTask3.invokeSuspend(unitValue3);
                return unitValue3;
        }
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // Each call builds a new instance, so invoking the same lambda twice never shares one
        // instance's coroutine state; any kind above 10 is rebuilt as kind 11.
        switch (this.kind) {
            case 0:
                return new BackgroundTask((SharedPreferences.Editor) this.subject, continuation, (byte) 0);
            case 1:
                return new BackgroundTask((LicenseManager) this.subject, continuation, (byte) 1);
            case 2:
                return new BackgroundTask((AddPlaylistActivity) this.subject, continuation, (byte) 2);
            case 3:
                return new BackgroundTask((HostActivity) this.subject, continuation, (byte) 3);
            case 4:
                return new BackgroundTask((App) this.subject, continuation, (byte) 4);
            case 5:
                return new BackgroundTask((EpisodeList) this.subject, continuation, (byte) 5);
            case 6:
                return new BackgroundTask((Journal) this.subject, continuation, (byte) 6);
            case 7:
                return new BackgroundTask((ListSyncer) this.subject, continuation, (byte) 7);
            case 8:
                return new BackgroundTask((SearchPage) this.subject, continuation, (byte) 8);
            case 9:
                return new BackgroundTask((ContextHolder) this.subject, continuation, (byte) 9);
            case 10:
                return new BackgroundTask((StartActivity) this.subject, continuation, (byte) 10);
            default:
                return new BackgroundTask((ImageHolder) this.subject, continuation, (byte) 11);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The catch passes every throwable to sneakyThrow, so checked exceptions such as the
        // IOException from opening the maps file or the package lookup reach the caller without
        // being wrapped.
        try {
            switch (this.kind) {
                case 0:
                    ResultKt.throwOnFailure(obj);
                    // commit writes synchronously and its success flag becomes the coroutine's
                    // result.
                    return Boolean.valueOf(((SharedPreferences.Editor) this.subject).commit());
                case 1: {
                    ResultKt.throwOnFailure(obj);
                    // config is shared with other callers: its token field is read, cleared and
                    // later replaced within this branch.
                    PairApiClient config = ((LicenseManager) this.subject).getConfig();
                    KeyVault keyVault = KeyVault.INSTANCE;
                    // Each key pair is looked up by alias, with the method reference supplying a
                    // new pair when needed; only the public half is sent, Base64 with NO_WRAP so
                    // the text has no line breaks.
                    byte[] signingPublic = keyVault.loadKeyPair("hiq.sign",
                            new MethodReference(0, keyVault, KeyVault.class, "makeSigning", "makeSigning()Ljava/security/KeyPair;", 0,
                            (byte) 4)).getPublic().getEncoded();
                    String signingPublicB64 = Base64.encodeToString(signingPublic, Base64.NO_WRAP);
                    byte[] openingPublic = keyVault.loadKeyPair("hiq.open",
                            new MethodReference(0, keyVault, KeyVault.class, "makeOpening", "makeOpening()Ljava/security/KeyPair;", 0,
                            (byte) 2)).getPublic().getEncoded();
                    String openingPublicB64 = Base64.encodeToString(openingPublic, Base64.NO_WRAP);
                    SdkInfo sdkInfo = (SdkInfo) ((LicenseManager) this.subject).getAccountInfo().getValue();
                    Context context = ((LicenseManager) this.subject).getApp();
                    String describe = DeviceChecks.describe(context);
                    // Flag value 2 is ApplicationInfo.FLAG_DEBUGGABLE, so z is true for a
                    // debuggable build.
                    boolean z = (context.getApplicationInfo().flags & 2) != 0;
                    // Reasons are collected in the order debugger, root, hook, and each is added
                    // at most once.
                    ReasonList reasonList = new ReasonList(10);
                    if (Debug.isDebuggerConnected()) {
                        reasonList.add("debugger");
                    }
                    List asList = ArrayUtils.asList(new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"});
                    if (!asList.isEmpty()) {
                        Iterator it = asList.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            } else if (new File((String) it.next()).exists()) {
                                reasonList.add("root");
                                break;
                            }
                        }
                    }
                    // Scan the process memory map for hooking frameworks; any failure counts as not hooked.
                    Object hookResult;
                    try {
                        Charset charset = Charsets.UTF8;
                        Closeable reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File("/proc/self/maps")), charset), 8192);
                        boolean hooked = false;
                        try {
                            // Each line of the memory map is checked for three substrings, and the
                            // scan stops at the first matching line.
                            for (Iterator lines = new SingleUseSequence(new LineSource(reader, (byte) 1)).iterator(); lines.hasNext();) {
                                String line = (String) lines.next();
                                if (TextUtil.contains(line, "frida") || TextUtil.contains(line, "XposedBridge") || TextUtil.contains(line, "lspd")) {
                                    hooked = true;
                                    break;
                                }
                            }
                        } catch (Throwable e) {
                            // The reader is closed before the exception is rethrown, so the outer
                            // catch records a Failure with no open file left behind.
                            Closeables.closeFinally(reader, e);
                            throw e;
                        }
                        reader.close();
                        hookResult = hooked;
                    } catch (Throwable e) {
                        hookResult = new Failure(e);
                    }
                    // A Failure counts as false, so an unreadable maps file never adds "hook".
                    if ((Boolean) (hookResult instanceof Failure ? Boolean.FALSE : hookResult)) {
                        reasonList.add("hook");
                    }
                    ReasonList freeze = LifecycleOwnerKt.freeze(reasonList);
                    // firstInstallTime is in milliseconds; integer division gives whole seconds,
                    // e.g. 5_999 ms becomes 5 s.
                    long j = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime / 1000;
                    ClientInfo clientInfo = new ClientInfo(describe, z, freeze, j);
                    int i = Build.VERSION.SDK_INT;
                    // The stored nonce is taken and cleared before the request, so each value is
                    // sent only once. If the request throws, config.token stays null.
                    String str = config.token;
                    config.token = null;
                    Digest DEFAULT = Digest.DEFAULT;
                    // 16 random bytes are encoded to text; the same text is sent in the request
                    // and later handed with the reply to the callback, tying the reply to this
                    // request.
                    byte[] bArr = new byte[16];
                    new SecureRandom().nextBytes(bArr);
                    String encode = KeyProvider.encode(bArr).toText();
                    // The previously stored nonce str goes with the "hello" request; only the
                    // first element of the returned pair is used as the reply.
                    c90 server = (c90) PairApiClient.postWithNonceRetry(config, "hello", str, null, new HelloRequest(encode, signingPublicB64, openingPublicB64, i, sdkInfo, clientInfo), 4).getFirst();
                    // Only a primitive "nonce" in the reply is kept. A missing or non-primitive
                    // value leaves config.token null.
                    y80 nonceNode = server.h("nonce");
                    String nonce = null;
                    if (nonceNode instanceof d90) {
                        nonce = nonceNode.e();
                    }
                    config.token = nonce;
                    // The reply and the request's random text are passed to a kind-7 callback run
                    // by callNetwork, whose result is the job's HelloResult.
                    return (HelloResult) PairApiClient.callNetwork(new TrackSelectionCallback(server, encode, (byte) 7));
                }
                case 2:
                    ResultKt.throwOnFailure(obj);
                    // Returns the number of playlists as a boxed Integer.
                    return Integer.valueOf(AppContainer.app((AddPlaylistActivity) this.subject).getPlayer().listPlaylists().size());
                case 3:
                    ResultKt.throwOnFailure(obj);
                    // Kinds 3 and 4 only open the writable database; the handle is not kept and
                    // the result is UnitValue.
                    AppContainer.app((HostActivity) this.subject).getPlayer().getWritableDatabase();
                    return UnitValue.INSTANCE;
                case 4:
                    ResultKt.throwOnFailure(obj);
                    ((App) this.subject).getPlayer().getWritableDatabase();
                    return UnitValue.INSTANCE;
                case 5:
                    ResultKt.throwOnFailure(obj);
                    // True only for more than one playlist: 1 gives false, 2 gives true.
                    return Boolean.valueOf(AppContainer.app(((EpisodeList) this.subject).context).getPlayer().listPlaylists().size() > 1);
                case 6: {
                    ResultKt.throwOnFailure(obj);
                    Journal journal = (Journal) this.subject;
                    // All journal state is read and written under journal.lock, and nothing is
                    // loaded once the journal is closed or before it is ready.
                    synchronized (journal.lock) {
                        if (!journal.ready || journal.closed) {
                            return UnitValue.INSTANCE;
                        }
                        // load() and compact() may throw IOException without declaring it.
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            journal.load();
                        } catch (IOException unused) {
                            // A load failure is recorded as a flag instead of thrown, and
                            // compaction is still attempted afterwards.
                            journal.loadFailed = true;
                        }
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            // Compaction starts only at 2000 or more entries: a size of 1999
                            // leaves the journal as it is.
                            if (journal.size >= 2000) {
                                journal.compact();
                            }
                        } catch (IOException unused2) {
                            journal.compactFailed = true;
                            // After a failed compaction the writer becomes a buffered Okio
                            // blackhole sink, so later writes are discarded instead of failing
                            // again.
                            journal.writer = okio.Okio.buffer(okio.Okio.blackhole());
                        }
                    }
                    return UnitValue.INSTANCE;
                }
                case 7:
                    ResultKt.throwOnFailure(obj);
                    return ((ListSyncer) this.subject).getApp().getPlayer().listPlaylists();
                case 8:
                    ResultKt.throwOnFailure(obj);
                    return AppContainer.app(((SearchPage) this.subject).context).getPlayer().listPlaylists();
                case 9:
                    ResultKt.throwOnFailure(obj);
                    return AppContainer.app(((ContextHolder) this.subject).context).getPlayer().listPlaylists();
                case 10:
                    ResultKt.throwOnFailure(obj);
                    return AppContainer.app((StartActivity) this.subject).getPlayer().listPlaylists();
                default: {
                    ResultKt.throwOnFailure(obj);
                    ImageHolder imageHolder = (ImageHolder) this.subject;
                    ImageRequest imageRequest = imageHolder.request;
                    // With no request the branch only clears the field, so running it twice is
                    // harmless.
                    if (imageRequest != null) {
                        Lifecycle lifecycle = imageRequest.lifecycle;
                        // The job is cancelled before its observers are removed; the target
                        // observer is removed only when both the target and the lifecycle exist.
                        imageRequest.job.cancel(null);
                        ImageViewTarget imageViewTarget = imageRequest.target;
                        if (imageViewTarget != null && lifecycle != null) {
                            lifecycle.removeObserver(imageViewTarget);
                        }
                        if (lifecycle != null) {
                            lifecycle.removeObserver(imageRequest);
                        }
                    }
                    // Cleared in every case, so a later run finds no request to detach.
                    imageHolder.request = null;
                    return UnitValue.INSTANCE;
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions from undeclared calls without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; the
        // method never returns, and its return type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
