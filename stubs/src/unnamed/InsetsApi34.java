// Stand-in for androidx.core.view.WindowInsetsCompat.BuilderImpl34 (core >= 1.16), the builder InsetsCompat picks from API 34.
package unnamed;

public class InsetsApi34 extends InsetsApi31 {
}
