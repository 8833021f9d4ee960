/*
 * Wraps a media format as a Box whose type is a fixed constant.
 */
package unnamed;

public final class FormatWrapper implements Box {
    public final MediaFormat format;

    public FormatWrapper(MediaFormat format) {
        this.format = format;
    }

    @Override
    public final int getBoxType() {
        return 1718776947;
    }
}
