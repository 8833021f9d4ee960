// Stand-in for androidx.core.view.WindowInsetsCompat.BuilderImpl35 (core >= 1.16), the builder InsetsCompat picks from API 35.
package unnamed;

public class InsetsApi35 extends InsetsApi34 {
}
