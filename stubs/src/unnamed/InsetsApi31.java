// Stand-in for androidx.core.view.WindowInsetsCompat.BuilderImpl31 (core >= 1.16), the builder InsetsCompat picks from API 31.
package unnamed;

public class InsetsApi31 extends InsetsApi30 {
}
