/*
 * Immutable playback position: which media item and period, the position within it, the content
 * position, and ad group and ad indices, plus a period uid and a tag. Equality and hashing both
 * cover all nine fields. The printed form adds content position and ad indices only when an ad
 * group is set. Construction rejects a negative window or period index.
 */
package unnamed;

import java.util.Objects;

public final class PlaybackPosition {
   public final Object periodUid;
   public final int windowIndex;
   public final MediaPeriodId mediaPeriodId;
   public final Object tag;
   public final int periodIndex;
   public final long positionUs;
   public final long contentPositionUs;
   public final int adGroupIndex;
   public final int adIndex;

   public PlaybackPosition(Object periodUid, int windowIndex, MediaPeriodId mediaPeriodId, Object tag, int periodIndex, long positionUs, long contentPositionUs, int adGroupIndex, int adIndex) {
      // windowIndex and periodIndex must be zero or more; the other fields are stored without
      // checks.
      Assertions.checkArgument(windowIndex >= 0);
      Assertions.checkArgument(periodIndex >= 0);
      this.periodUid = periodUid;
      this.windowIndex = windowIndex;
      this.mediaPeriodId = mediaPeriodId;
      this.tag = tag;
      this.periodIndex = periodIndex;
      this.positionUs = positionUs;
      this.contentPositionUs = contentPositionUs;
      this.adGroupIndex = adGroupIndex;
      this.adIndex = adIndex;
   }

   @Override
   public final boolean equals(Object o) {
      boolean result;
      if (this == o) {
         result = true;
      } else {
         check: {
            if (o != null) {
               Class otherClass = o.getClass();
               // Exact runtime classes are compared rather than using instanceof. Primitive fields
               // are checked first, then the three object fields with null-tolerant
               // Objects.equals.
               if (PlaybackPosition.class == otherClass) {
                  PlaybackPosition that = (PlaybackPosition)o;
                  if (this.windowIndex == that.windowIndex && this.periodIndex == that.periodIndex && this.positionUs == that.positionUs && this.contentPositionUs == that.contentPositionUs && this.adGroupIndex == that.adGroupIndex && this.adIndex == that.adIndex && Objects.equals(this.mediaPeriodId, that.mediaPeriodId) && Objects.equals(this.periodUid, that.periodUid) && Objects.equals(this.tag, that.tag)) {
                     result = true;
                     break check;
                  }
               }
            }

            result = false;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // The primitives are boxed into the array. Objects.hash accepts null entries, so a null uid,
      // period id or tag still hashes.
      Object[] values = new Object[]{this.periodUid, this.windowIndex, this.mediaPeriodId, this.tag, this.periodIndex, this.positionUs, this.contentPositionUs, this.adGroupIndex, this.adIndex};
      return Objects.hash(values);
   }

   @Override
   public final String toString() {
      String msg = "mediaItem=" + this.windowIndex + ", period=" + this.periodIndex + ", pos=" + this.positionUs;
      // An adGroupIndex of -1 is treated as no ad group. For example, item 0, period 1 and pos
      // 5000 prints as "mediaItem=0, period=1, pos=5000". Any other value appends ",
      // contentPos=..., adGroup=..., ad=...".
      if (this.adGroupIndex != -1) {
         StringBuilder builder = (new StringBuilder(msg)).append(", contentPos=").append(this.contentPositionUs);
         int value = this.adGroupIndex;
         builder = builder.append(", adGroup=").append(value);
         value = this.adIndex;
         builder = builder.append(", ad=").append(value);
         msg = builder.toString();
      }

      return msg;
   }

   static {
      String tag = LogTags.TAG;
   }
}
