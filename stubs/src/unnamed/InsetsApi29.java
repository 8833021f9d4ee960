// Stand-in for androidx.core.view.WindowInsetsCompat.BuilderImpl29, the builder InsetsCompat picks from API 29.
package unnamed;

public class InsetsApi29 extends InsetsApi28 {
}
