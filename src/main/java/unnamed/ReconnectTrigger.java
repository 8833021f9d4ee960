/*
 * Passes the value 2 to the controller's handler post method; holds no other state.
 */
package unnamed;

public final class ReconnectTrigger {
  public final Controller controller;

  public ReconnectTrigger(Controller controller) {
    this.controller = controller;
  }

  public final void reconnect() {
    controller.handler.post(2);
  }
}
