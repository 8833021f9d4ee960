package unnamed;

/** The screens' base class; the same as HostActivity. */
public abstract class BaseActivity extends HostActivity {
}
