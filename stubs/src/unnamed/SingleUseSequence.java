// Stand-in name for kotlin.sequences.ConstrainedOnceSequence (SequencesKt.constrainOnce): iterable once.
package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class SingleUseSequence<T> implements Sequence<T> {
    private final Sequence<T> sequence;

    public SingleUseSequence(Sequence<T> source) {
        this.sequence = SequencesKt.constrainOnce(source);
    }

    @Override
    public Iterator<T> iterator() {
        return sequence.iterator();
    }
}
