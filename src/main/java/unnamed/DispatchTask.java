/*
 * Runs one of many small callbacks through a single handle method, picking the behaviour by the
 * kind byte fixed at construction. Each case casts its input, and usually the inherited holder
 * object, to the types it needs, then signs bytes, updates a page or activity, launches a
 * coroutine job, parses a JSON or item stream, or records a search. UI cases return Unit.INSTANCE,
 * while the signing and parsing cases return a signature, a Boolean or a map. Any throwable,
 * checked or not, leaves through rethrow unchanged.
 */
package unnamed;

import android.view.View;

import com.fenvifen.player.app.App;
import com.fenvifen.player.app.GridActivity;
import com.fenvifen.player.app.MainActivity;
import com.fenvifen.player.app.PlayerActivity;

import java.io.Reader;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import kotlin.Unit;

public final class DispatchTask extends f00 implements Handler2 {
    /**
     * Selects the case in handle; values outside 0 to 14 fall into the search-history default.
     */
    public final byte kind;

    public     DispatchTask(int arity, Object receiver, Class receiverType, String name, String descriptor, int flags, byte kind){
        super(arity, receiver, receiverType, name, descriptor, flags);
        this.kind=kind;
    }

    @Override
    public final Object handle(Object input) {
        try {
            Object result;
            Object unit = Unit.INSTANCE;
            Object holder = f;
            // Each case casts to fixed types, so a kind paired with the wrong holder or input
            // fails with ClassCastException, which rethrow passes on unchanged.
            switch (kind) {

                case 0: {
                    byte[] payload=(byte[])input;
                    Signature signer=Signature.getInstance("SHA256withECDSA");
                    // The key pair is looked up under the "hiq.sign" alias, with makeSigning
                    // passed as the lambda that supplies a new pair for it.
                    KeyPair pair=KeySource.INSTANCE.getOrCreate("hiq.sign", () -> KeySource.INSTANCE.makeSigning());
                    PrivateKey key=pair.getPrivate();
                    signer.initSign(key);
                    signer.update(payload);
                    // The returned signature bytes are the result for this kind.
                    result=signer.sign();
                    return result;
                }

                case 1: {
                    Group group=(Group)input;
                    EpisodeList panel=(EpisodeList)holder;
                    ImportRequest request=panel.pendingRequest;
                    // A reload happens only when a request is pending and the group really
                    // changed, so picking the current group again does nothing.
                    if (request != null && !group.equals(panel.selectedGroup)) {
                        panel.selectedGroup=group;
                        panel.changed=true;
                        // The selector goes back to position 0 before loading, so the new group is
                        // shown from its first entry.
                        panel.selector.select(0);
                        panel.load(request,false);
                    }
                    return unit;
                }

                case 2: {
                    Episode video=(Episode)input;
                    Closeables.openItem((GridActivity)holder, video);
                    return unit;
                }

                case 3: {
                    Throwable error=(Throwable)input;
                    ((ErrorSink)holder).report(error);
                    return unit;
                }

                case 4: {
                    Group group=(Group)input;
                    LivePage page=(LivePage)holder;
                    page.showCategory((Selection) group);
                    return unit;
                }

                case 5: {
                    Item channel=(Item)input;
                    LivePage page=(LivePage)holder;
                    // In touch mode with preview on, the first tap previews a channel instead of
                    // picking it. If channel 5 is already current and a player exists, this test
                    // fails and the tap falls through to pick.
                    if (page.root.isInTouchMode() && AppContainer.app(page.activity).isPreviewEnabled()) {
                        Item selected = page.getCurrent();
                        if (selected == null || selected.id != channel.id || page.getPlayer() == null) {
                            // Preview starts at position 0L; the early return keeps pick from also
                            // running.
                            page.previewItem(channel,0L);
                            return unit;
                        }
                    }
                    page.pick(channel);
                    return unit;
                }

                case 6: {
                    Episode item=(Episode)input;
                    LivePage page=(LivePage)holder;
                    MainActivity host=page.activity;
                    Closeables.runJob(host, Concurrency.lifecycleScope(host), item, new ChannelCallback(page, (byte) 2));
                    return unit;
                }

                case 7: {
                    Episode other=(Episode)input;
                    LivePage page=(LivePage)holder;
                    MainActivity host=page.activity;
                    Closeables.runJob(host, Concurrency.lifecycleScope(host), other, new ChannelCallback(page, (byte) 2));
                    return unit;
                }

                case 8: {
                    Group group=(Group)input;
                    LivePage page=(LivePage)holder;
                    page.showCategory((Selection) group);
                    return unit;
                }

                case 9: {
                    ItemType item=(ItemType)input;
                    HostActivity host=(HostActivity)holder;
                    long id=AppContainer.app(host).getPlaylistId();
                    // Cases 9 and 10 differ only in the byte passed to ChannelMenuJob, 1 here and
                    // 0 below; both use the playlist id read from the app when the item arrives.
                    ContextUtils.launch(Concurrency.lifecycleScope(host), null, new ChannelMenuJob(host, id, item, null, (byte) 1), 3);
                    return unit;
                }

                case 10: {
                    ItemType other=(ItemType)input;
                    HostActivity host=(HostActivity)holder;
                    long id=AppContainer.app(host).getPlaylistId();
                    ContextUtils.launch(Concurrency.lifecycleScope(host), null, new ChannelMenuJob(host, id, other, null, (byte) 0), 3);
                    return unit;
                }

                case 11: {
                    Episode next=(Episode)input;
                    PlayerActivity host=(PlayerActivity)holder;
                    List list=host.channelList;
                    int index = host.panelIndex;
                    // An entry that getOrNull cannot supply leaves it null, so amongFavorites
                    // becomes false.
                    PanelEntry entry=(PanelEntry)CollectionUtils.getOrNull(index, list);
                    host.amongFavorites=entry!=null && entry.favorite;
                    // Overlays are hidden before any branch, so they close even when the same
                    // channel is picked again.
                    host.hideOverlays();
                    Episode current=host.currentItem;
                    if(current!=null && next.id==current.id){
                        View view=host.errorBox;
                        if(view==null){
                            // If this helper throws, the visibility check below never runs on a
                            // null view.
                            Checks.throwUninitialized("errorBox");
                        }
                        // Picking the channel that is already playing restarts it only while the
                        // error box is shown, and is otherwise ignored.
                        if(view.getVisibility()==View.VISIBLE){
                            host.restartPlayback();
                        }
                    }
                    else{
                        host.startPlayback(next,false);
                        return unit;
                    }
                    return unit;
                }

                case 12: {
                    String label=(String)input;
                    PlayerActivity host=(PlayerActivity)holder;
                    host.showBanner(label);
                    return unit;
                }

                case 13: {
                    // True when the last "user_info" object is non-empty and its "auth" is not "0".
                    Reader source=(Reader)input;
                    JsonTokenReader stream=new JsonTokenReader(source);
                    try {
                        // A first token that peek does not report as 3 makes the result false
                        // without reading further.
                        if (stream.peek() != 3) {
                            result = false;
                        } else {
                            stream.beginObject();
                            boolean ok = false;
                            while (stream.hasNext()) {
                                String field = stream.nextName();
                                // Other fields, and a user_info that is not the expected token
                                // kind, are skipped whole. A later user_info overwrites ok from an
                                // earlier one.
                                if (!field.equals("user_info") || stream.peek() != 3)
                                    stream.skipValue();
                                else {
                                    HashMap<String, String> pairs = new HashMap<>();
                                    stream.beginObject();
                                    while (stream.hasNext()) {
                                        String key=stream.nextName();
                                        int token=stream.peek();
                                        String off = "0";
                                        // Tokens mapped to 3 or 4 are kept as strings, 5 as
                                        // booleans stored as "1" or "0", and anything else is
                                        // skipped. For {"user_info":{"auth":false}} auth becomes
                                        // "0" and the result is false.
                                        switch (JsonTypeMap.itemTypeMap[JsonTokens.typeOf(token)]) {
                                            case 3:
                                            case 4:
                                                pairs.put(key, stream.nextString());
                                                continue;
                                            case 5:
                                                boolean value= stream.nextBoolean();
                                                pairs.put(key, value ? "1" : off);
                                                continue;
                                            default:
                                                stream.skipValue();
                                                continue;
                                        }
                                    }
                                    stream.endObject();
                                    String status=pairs.get("auth");
                                    // A missing auth gives null, which does not equal "0", so any
                                    // non-empty user_info without auth counts as true.
                                    ok = !Checks.areEqual(status, "0") && !pairs.isEmpty();
                                }
                            }
                            stream.endObject();
                            result= ok;
                        }
                    } catch (Throwable error) {
                        // On failure the reader is closed with the error attached, then the error
                        // is rethrown. Only the success path reaches close below.
                        Closeables.closeFinally(stream, error);
                        throw error;
                    }
                    stream.close();
                    return result;
                }

                case 14: {
                    Reader source=(Reader)input;
                    HashMap<String,String> map=new HashMap<>();
                    // The TaskDispatcher built with byte 10 gets the map and fills it while items
                    // are parsed; the filled map is returned.
                    XtreamApi.parseItems(source, new TaskDispatcher(map, (byte) 10));
                    return map;
                }

                default:
                    Episode item=(Episode)input;
                    SearchPage page=(SearchPage)holder;
                    MainActivity host=page.activity;
                    String query=StringUtils.trim(page.queryField.getText().toString()).toString();
                    // A blank or whitespace-only query leaves the history unchanged, but the item
                    // is still opened below.
                    if(query.length()>0){
                        App app=AppContainer.app(host);
                        List<String> terms=Concurrency.listOf(query);
                        ArrayList<String> cached=AppContainer.app(host).getRecentEntries();
                        ArrayList<String> kept=new ArrayList<>();
                        // Copies equal to the query are dropped, so it moves to the front instead
                        // of appearing twice.
                        for(String entry:cached){
                            if(!Checks.areEqual(entry, query)){
                                kept.add(entry);
                            }
                        }
                        ArrayList<String> merged=CollectionUtils.plus(terms, kept);
                        // History holds at most 8 entries. With saved [a, b, q] and query q it
                        // becomes [q, a, b].
                        List<String> head=CollectionUtils.take(merged, 8);
                        String encoded=CollectionUtils.joinToString(head, "\n", null, null, null, 62);
                        // Entries are stored as one newline-joined string under "recent", so an
                        // entry containing a newline would split when read back as lines.
                        app.getPreferences().edit().putString("recent", encoded).apply();
                    }
                    Closeables.openItem(host, item);
                    return unit;
            }
        } catch (Throwable thrown) {
            // Writing throw keeps the compiler aware the block ends here, even though rethrow
            // never returns normally.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast checks nothing and the original throwable is thrown
        // as is.
        throw (T) thrown;
    }
}
