/*
 * Runs one of eleven small tasks chosen by a kind byte, each applied to a stored target and the
 * input passed to apply. Kinds 0 to 9 have their own cases, and any other value takes the default,
 * which records categories into a HashMap. Tasks return UnitValue.INSTANCE unless they produce a
 * string, a list or a delegated result. Every throwable, checked ones included, is rethrown
 * unchanged through sneakyThrow.
 */
package unnamed;

import android.app.Activity;
import android.text.format.DateFormat;

import com.fenvifen.player.app.DetailActivity;
import com.fenvifen.player.app.GridActivity;
import com.fenvifen.player.app.R;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TaskDispatcher implements Handler2 {
    public final byte kind;
    public final Object target;

    /**
     * Always selects kind 6, which completes the target with null.
     */
    public TaskDispatcher(CompletionTarget completionTarget, CompletionSource completionSource) {
        this.kind = (byte) 6;
        this.target = completionTarget;
    }

    @Override
    public final Object apply(Object input) {

        try {
            byte kind = this.kind;
            Object unitValue = UnitValue.INSTANCE;
            Object value = this.target;
            switch (kind) {
                case 0:
                    // Returning a marker when the input is the collection itself lets a collection
                    // that contains itself print without turning back on its own string.
                    return input == (BaseCollection) value ? "(this Collection)" : String.valueOf(input);
                case 1:
                    DetailActivity detailActivity = (DetailActivity) value;
                    Boolean need = (Boolean) input;
                    need.getClass();
                    // The Boolean is only null-checked; the startup coroutine runs in the
                    // activity's lifecycle scope.
                    ContextUtils.launch(Concurrency.lifecycleScope(detailActivity), null, new DetailStartup(detailActivity, null, (byte) 0), 3);
                    return unitValue;
                case 2:
                    ErrorAwareStore store = (ErrorAwareStore) value;
                    IOException error = (IOException) input;
                    // Only a flag is set; the IOException itself is not stored.
                    store.hadIoError = true;

                    return unitValue;
                case 3:
                    GridActivity gridActivity = (GridActivity) value;
                    Item feedItem = (Item) input;
                    feedItem.getClass();
                    Closeables.runJob(gridActivity, Concurrency.lifecycleScope(gridActivity), feedItem, new FocusSource((byte) 0));
                    return unitValue;
                case 4:
                    ListManager listManager = (ListManager) value;
                    int count = ((Integer) input).intValue();
                    // Publishes a LoadingState built from the count to the list manager's state.
                    listManager.state.setValue(new LoadingState(count));
                    return unitValue;
                case 5:
                    return ((PositionLookup) value).lookup((Integer) input);
                case 6:
                    CompletionTarget completionTarget = (CompletionTarget) value;
                    Throwable th = (Throwable) input;
                    // Completes with null whatever the throwable is, including null.
                    completionTarget.complete(null);


                    return unitValue;
                case 7:
                    Activity activity = (Activity) value;
                    LicenseInfo authInfo = (LicenseInfo) input;
                    authInfo.getClass();
                    List devices = authInfo.devices;
                    Number expiresAt = authInfo.expiresAt;
                    String validity = null;
                    // With no expiry the text uses the lifetime string; otherwise the expiry time
                    // is formatted in the device's date format inside the license_until string.
                    if (expiresAt != null) {
                        Object[] args = new Object[1];
                        long millis = expiresAt.longValue();
                        args[0] = DateFormat.getDateFormat(activity).format(new Date(millis));
                        validity = activity.getString(R.string.license_until, args);
                    }
                    StringBuilder builder = new StringBuilder(authInfo.title);
                    builder.append(" \u00b7 ");
                    if (validity == null) {
                        validity = activity.getString(R.string.license_lifetime);
                    }
                    builder.append(validity);
                    String holder = authInfo.holder;
                    // Seats and devices are listed only when a holder is set. For example, holder
                    // set, two devices and five seats give the title line, the holder, the
                    // license_seats text with 2 and 5, then each device on its own line.
                    if (holder != null) {
                        builder.append('\n');
                        builder.append(holder);
                        builder.append('\n');
                        builder.append(activity.getString(R.string.license_seats, Integer.valueOf(devices.size()),
                                Integer.valueOf(authInfo.maxSeats)));
                        for (String device : (List<String>) devices) {
                            builder.append('\n');
                            builder.append(device);
                        }
                    }
                    return builder.toString();
                case 8:
                    Item item = (Item) value;
                    Reader reader = (Reader) input;
                    reader.getClass();
                    String seriesId = item.name;
                    ArrayList out = new ArrayList<>();
                    JsonTokenReader jr = new JsonTokenReader(reader);
                    try {

                        // Any first token other than kind 3 raises IOException; only the episodes
                        // member is parsed, and all other members are skipped.
                        if (jr.peek() != 3) {
                            throw new IOException("unexpected response");
                        } else {
                            jr.beginObject();
                            while (jr.hasNext()) {
                                if (jr.nextName().equals("episodes")) {
                                    // Episodes arrive either as a keyed object or as an array
                                    switch (he1.$SwitchMap$unnamed$l90[JsonTokens.ordinal(jr.peek())]) {
                                        case 1:
                                            jr.beginObject();
                                            while (jr.hasNext()) {
                                                jr.nextName();
                                                // Every episode is added to the same list under the
                                                // series id taken from item.name, whether episodes
                                                // are keyed or in an array.
                                                XtreamApi.parseEpisodes(out, seriesId, jr);
                                            }
                                            jr.endObject();
                                            break;
                                        case 2:
                                            jr.beginArray();
                                            while (jr.hasNext()) {
                                                XtreamApi.parseEpisodes(out, seriesId, jr);
                                            }
                                            jr.endArray();
                                            break;
                                        default:
                                            jr.skipValue();
                                    }
                                } else {
                                    jr.skipValue();
                                }
                            }
                            jr.endObject();
                        }

                    } catch (Throwable th2) {
                        try {
                            throw th2;
                        } finally {
                            Closeables.closeFinally(jr, th2);

                        }
                    }
                    jr.close();
                    return out;
                case 9:
                    Action action = (Action) value;
                    // input only gets a null check, and the action's own result is returned.
                    input.getClass();
                    return action.invoke();
                default:
                    HashMap hashMap = (HashMap) value;
                    Map<String, String> fields = (Map) input;
                    fields.getClass();
                    // A missing or empty category_id adds nothing. A missing name is stored as an
                    // empty string, and a repeated id overwrites the earlier name.
                    String categoryId = fields.get("category_id");
                    if (categoryId == null) {
                        categoryId = "";
                    }
                    if (categoryId.length() > 0) {
                        String categoryName = fields.get("category_name");
                        if (categoryName == null) {
                            categoryName = "";
                        }
                        hashMap.put(categoryId, categoryName);
                        return unitValue;
                    }
                    return unitValue;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public TaskDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
