// Stand-in name for the Runnable block Delay.invokeOnTimeout runs.
package unnamed;

public interface TimeStamp extends Runnable {
}
