package unnamed;

/** Helpers other screens add. */
public final class LifecycleOwnerKt {
    /** Asks "Are you sure?" and runs onConfirm on OK. */
    public static void showConfirm(android.app.Activity activity, kotlin.jvm.functions.Function0<?> onConfirm) {
        new android.app.AlertDialog.Builder(activity).setMessage(com.fenvifen.player.app.R.string.confirm_title)
                .setPositiveButton(android.R.string.ok, (d, w) -> onConfirm.invoke())
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** CollectionsKt.toList: a copy that no longer changes. */
    public static ReasonList freeze(ReasonList list) {
        return new ReasonList(list);
    }

    /** media3 FlacFrameReader.readFrameBlockSizeSamplesFromKey (the ogg StreamReader copy, FrameSeeker). */
    public static int blockSize(int blockSizeKey, Tokenizer data) {
        androidx.media3.common.util.ParsableByteArray array = data.toLibrary();
        int samples = androidx.media3.extractor.FlacFrameReader.readFrameBlockSizeSamplesFromKey(array, blockSizeKey);
        data.position = array.getPosition();
        return samples;
    }
}
