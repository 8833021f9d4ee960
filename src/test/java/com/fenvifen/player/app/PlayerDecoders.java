package com.fenvifen.player.app;

import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The device's part for the player under Robolectric: H.264 and AAC decoders in Robolectric's
 * MediaCodec shadows (as media3's Robolectric test support sets them up), which pass each sample
 * through, so that a real ExoPlayer decodes the stand-in's streams, reaches READY and plays.
 */
public final class PlayerDecoders {
    private PlayerDecoders() {
    }

    public static void install() {
        ShadowMediaCodecList.reset();
        ShadowMediaCodec.clearCodecs();
        int[] avcProfiles = {CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCProfileConstrainedBaseline,
                CodecProfileLevel.AVCProfileMain, CodecProfileLevel.AVCProfileHigh};
        CodecProfileLevel[] avc = new CodecProfileLevel[avcProfiles.length];
        for (int i = 0; i < avc.length; i++) {
            avc[i] = new CodecProfileLevel();
            avc[i].profile = avcProfiles[i];
            avc[i].level = CodecProfileLevel.AVCLevel62;
        }
        add("test.decoder.avc", MediaFormat.MIMETYPE_VIDEO_AVC, avc, CodecCapabilities.COLOR_FormatYUV420Flexible);
        CodecProfileLevel aac = new CodecProfileLevel();
        aac.profile = CodecProfileLevel.AACObjectLC;
        add("test.decoder.aac", MediaFormat.MIMETYPE_AUDIO_AAC, new CodecProfileLevel[]{aac}, 0);
        ShadowMediaCodec.addDecoder("test.decoder.aac", new ShadowMediaCodec.CodecConfig(200_000, 200_000, new Silence()));
        // media3 caches the decoders it found: forget an earlier (empty) list.
        androidx.media3.exoplayer.mediacodec.MediaCodecUtil.clearDecoderInfoCache();
    }

    private static void add(String name, String mime, CodecProfileLevel[] levels, int colorFormat) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        if (colorFormat != 0) {
            // A 1080p decoder's video capabilities, so that the streams' 720p/360p tracks count as supported.
            format.setString("size-range", "64x64-1920x1088");
            format.setString("alignment", "2x2");
            format.setString("block-size", "16x16");
            format.setString("block-count-range", "1-8160");
            format.setString("blocks-per-second-range", "1-489600");
            format.setString("frame-rate-range", "1-60");
            format.setString("bitrate-range", "1-40000000");
        }
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format).setIsEncoder(false).setProfileLevels(levels);
        if (colorFormat != 0) caps.setColorFormats(new int[]{colorFormat});
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(caps.build()).build());
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(200_000, 200_000, (in, out) -> out.put(in)));
    }

    /** An AAC frame decodes to 1024 samples per channel: here silent 16-bit PCM of that length. */
    private static final class Silence implements ShadowMediaCodec.CodecConfig.Codec {
        private int channels = 2;

        @Override
        public void onConfigured(MediaFormat format, android.view.Surface surface, android.media.MediaCrypto crypto, int flags) {
            if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        }

        @Override
        public void process(java.nio.ByteBuffer in, java.nio.ByteBuffer out) {
            in.position(in.limit());
            if (out.remaining() >= 2048 * channels) out.put(new byte[2048 * channels]);
        }
    }
}
