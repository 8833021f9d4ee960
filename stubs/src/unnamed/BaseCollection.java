// Stand-in name for kotlin.collections.AbstractCollection (its toString's "(this Collection)" lambda is TaskDispatcher kind 0).
package unnamed;

public abstract class BaseCollection<E> extends kotlin.collections.AbstractCollection<E> {
}
