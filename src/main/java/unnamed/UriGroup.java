/*
 * Groups URIs under string keys with one key selected as current, plus a list of integer indices
 * tied to the group.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

public final class UriGroup {
    public String currentKey;
    public final HashMap uriByKey;
    public final ArrayList indices;
    public final GroupSource owner;

    public UriGroup(GroupSource owner, String key, Uri uri, int i) {
        this.owner = owner;
        HashMap hashMap = new HashMap();
        this.uriByKey = hashMap;
        hashMap.put(key, uri);
        this.currentKey = key;
        ArrayList arrayList = new ArrayList();
        this.indices = arrayList;
        // -1 means no index, so the list then starts empty.
        if (i != -1) {
            arrayList.add(Integer.valueOf(i));
        }
    }

    public FrozenSet keys() {
        return FrozenSet.copyOf(this.uriByKey.keySet());
    }

    public Uri currentUri() {
        Uri uri = (Uri) this.uriByKey.get(this.currentKey);
        // Throws if the current key has no URI, so currentKey must name a stored entry.
        uri.getClass();
        return uri;
    }
}
