// Stand-in for the unidentified animated-state holder that AnimatorStateListener drives: current state, and a task posted once after the animation ends.
package unnamed;

public class StateAnimator {
    public int state;
    public boolean pendingPost;
    public Runnable postTask;

    public void setState(int state) {
        this.state = state;
    }
}
