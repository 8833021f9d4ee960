/*
 * Walks a circular list of jb0 entries, starting at the header's successor and stopping at the
 * header. It fails fast when the list's modification count g changes. An iterator of kind 0 yields
 * the entries themselves, while any other kind yields each entry's j. remove unlinks the last
 * returned entry through list.c and resyncs the count.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class LinkedListIterator implements Iterator {
    public final kb0 list;

    public jb0 nextEntry;

    public int expectedModCount;

    public jb0 lastReturned;

    public final byte kind;

    public LinkedListIterator(kb0 list, byte type) {
        kind = type;
        this.list = list;
        this.nextEntry = list.h.h;
        this.lastReturned = null;
        this.expectedModCount = list.g;
    }

    public final jb0 nextNode() {
        jb0 entry = this.nextEntry;
        jb0 header = this.list.h;
        if (entry != header) {
            if (list.g != this.expectedModCount) {
                throw new ConcurrentModificationException();
            }

            this.nextEntry = entry.h;
            this.lastReturned = entry;
            return entry;
        }

        eb0.e();
        return null;
    }

    @Override
    public final boolean hasNext() {
        return this.nextEntry != this.list.h;
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                break;

            default:
                jb0 entry = this.nextNode();
                return entry.j;
        }

        return this.nextNode();
    }

    @Override
    public final void remove() {
        // Without a preceding next, or right after a remove, eb0.n() is called instead.
        if (this.lastReturned != null) {
            this.list.c(this.lastReturned, true);
            this.lastReturned = null;
            // Taking the new count lets iteration continue after this iterator's own removal.
            this.expectedModCount = list.g;
        } else {
            eb0.n();
        }
    }
}
