/*
 * Source that seeks by a jump in milliseconds into a DataSink. getSegment delegates to the shared
 * SegmentFactory by default.
 */
package unnamed;

public interface TimedSource {
   default SegmentResult getSegment(long durationUs, TimeStamp timeStamp, ClockContext clockContext) {
      return SegmentFactory.INSTANCE.createSegment(durationUs, timeStamp, clockContext);
   }

   void seek(long jumpMs, DataSink dataSink);
}
