// Stand-in name for okio.Timeout, returned by the Sink copy's timeout().
package unnamed;

public class Deadline extends okio.Timeout {
}
