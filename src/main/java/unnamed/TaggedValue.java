/*
 * Pairs an integer index with a label, and holds the texts "0" and "1" used for false and true.
 */
package unnamed;

public final class TaggedValue implements Storable {

  public static final String FALSE_TEXT;
  public static final String TRUE_TEXT;

  public final String label;
  public final int index;

  static {
    // Reads LogTags.TAG, which initializes LogTags first.
    String tag = LogTags.TAG;
    FALSE_TEXT = "0";
    TRUE_TEXT = "1";
  }

  public TaggedValue(int index, String label) {
    this.label = label;
    this.index = index;
  }

}
