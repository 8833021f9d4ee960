// Stand-in for androidx.core.view.WindowInsetsCompat.BuilderImpl30, the builder InsetsCompat picks from API 30.
package unnamed;

public class InsetsApi30 extends InsetsApi29 {
}
