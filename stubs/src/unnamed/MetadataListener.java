// Stand-in for the unidentified title/subtitle callback interface the MetadataSink copy implements.
package unnamed;

public interface MetadataListener {
    void onTitle(MetadataSource source, String title);

    void onSubtitle(MetadataSource source, String subtitle);
}
