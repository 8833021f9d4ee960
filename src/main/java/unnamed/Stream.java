/*
 * Reports readiness and duration, and creates seekers; not seekable by default.
 */
package unnamed;

public interface Stream {

	public boolean isReady();

	public long getDurationUs();

	public SeekTarget createSeeker(long us);

	default public boolean isSeekable(){
		return false;
	}
}
