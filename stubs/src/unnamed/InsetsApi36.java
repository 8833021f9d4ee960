// Stand-in for androidx.core.view.WindowInsetsCompat.BuilderImpl36 (core >= 1.16), the builder InsetsCompat picks from API 36.
package unnamed;

public class InsetsApi36 extends InsetsApi35 {
}
