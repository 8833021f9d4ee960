/*
 * Copies title and subtitle callbacks into fields of the owning holder and ignores which source
 * reported them.
 */
package unnamed;

public final class MetadataSink implements MetadataListener {
    public final MediaSourceHolder owner;

    public MetadataSink(MediaSourceHolder mediaSourceController) {
        this.owner = mediaSourceController;
    }

    @Override
    public final void onTitle(MetadataSource controller, String title) {
        // Throws a NullPointerException for a null title before anything is stored.
        title.getClass();
        this.owner.title = title;
    }

    @Override
    public final void onSubtitle(MetadataSource controller, String subtitle) {
        subtitle.getClass();
        this.owner.subtitle = subtitle;
    }
}
