// Stand-in name for java.lang.Runnable as the media3 lambda group ContextualCallback implements it.
package unnamed;

public interface Task extends Runnable {
}
