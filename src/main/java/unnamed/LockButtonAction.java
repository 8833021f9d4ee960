/*
 * Action that calls AppContainer.showLock with the stored activity and button when invoked, then
 * returns the unit value. The super call records the referenced function's name and signature as
 * metadata.
 */
package unnamed;

import android.widget.Button;

public final class LockButtonAction extends FunctionReference implements Action {
   public final Button button;
   public final HostActivity activity;

   public LockButtonAction(HostActivity host, Button btnLock) {
      super(0, PersonalizationBinder.class, "showLock", "bindPersonalization$showLock(Landroid/widget/Button;Landroidx/activity/ComponentActivity;)V", 0);
      this.button = btnLock;
      this.activity = host;
   }

   @Override
   public final Object invoke() {
      AppContainer.showLock(this.activity, this.button);
      return UnitValue.INSTANCE;
   }
}
