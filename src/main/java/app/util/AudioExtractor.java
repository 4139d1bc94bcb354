/*
 * Copies the audio track of a media file into a cache file without re-encoding. It returns the
 * copy's path, or the source path on any failure or when nothing was written. The cache name comes
 * from the source path, size and modification time, so a second call for an unchanged file returns
 * the earlier copy without opening the extractor. convert picks an audio track with
 * MediaExtractor, tries each container from getMediaMuxerAddTrackFormats until MediaMuxer accepts
 * the track, then copies samples one at a time. Both objects are released in finally.
 */
package app.util;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.text.format.Formatter;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class AudioExtractor {

    public String tag = "ExtractAudioUtils";

    /**
     * The name is the hex of the hashCode of the path concatenated with length and last-modified
     * time, so editing the source yields a new name. A negative hash prints in unsigned form, e.g.
     * -1 becomes ffffffff.aac. Inputs whose strings collide on the hash share one file.
     */
    private String createTempAacPath(String fromPath) {
        File fromFile = new File(fromPath);
        return AppContext.getInstance().getCacheDir().getAbsolutePath() + "/" + Integer.toHexString((fromPath + fromFile.length() + fromFile.lastModified()).hashCode()) + ".aac";
    }

    /**
     * Returns container formats in the order convert tries them: MPEG-4 first, then each later
     * format the running API level offers, giving five entries on API 29 and later.
     */
    private List<Integer> getMediaMuxerAddTrackFormats() {
        List<Integer> formats = new ArrayList<>();
        formats.add(MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            formats.add(MediaMuxer.OutputFormat.MUXER_OUTPUT_WEBM);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            formats.add(MediaMuxer.OutputFormat.MUXER_OUTPUT_3GPP);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            formats.add(MediaMuxer.OutputFormat.MUXER_OUTPUT_HEIF);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            formats.add(MediaMuxer.OutputFormat.MUXER_OUTPUT_OGG);
        }
        return formats;
    }

    public String convert(String fromAudioPath) {
        MediaMuxer mediaMuxer = null;
        MediaExtractor extractor = null;
        // Muxer track index later passed to writeSampleData; only a successful addTrack gives it a
        // value other than 0.
        int writeAudioIndex = 0;
        String resultPath = createTempAacPath(fromAudioPath);
        File resultFile = new File(resultPath);

        try {
            if (Logger.debugEnabled) {
                Logger.error(tag, "start convert resultPath=" + resultPath + ",exists=" + resultFile.exists());
            }
            // A cached copy is returned as is; mediaMuxer and extractor are still null at this
            // point, so finally releases nothing.
            if (resultFile.exists()) {
                return resultPath;
            }

            int writeAudioTrackIndex = -1;
            extractor = new MediaExtractor();

            long start = System.currentTimeMillis();
            if (Logger.debugEnabled) {
                Logger.error(tag, "start=" + start);
            }
            extractor.setDataSource(fromAudioPath);
            int trackCount = extractor.getTrackCount();


            // get a format for writing
            for (int i = 0; i < trackCount; i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                if (Logger.debugEnabled) {
                    Logger.error(tag, i + " trackFormat=" + trackFormat);
                }
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    // Later audio tracks overwrite earlier ones, so the last audio track is the
                    // one copied; if no track is audio the index stays -1.
                    writeAudioTrackIndex = i;
                }
            }
            // select
            extractor.selectTrack(writeAudioTrackIndex);
            MediaFormat trackFormat = extractor.getTrackFormat(writeAudioTrackIndex);
            List<Integer> formats = getMediaMuxerAddTrackFormats();

            for (int i = 0; i < formats.size(); i++) {
                Integer format = formats.get(i);
                int writeAudioIndex1 = 0;
                // Each attempt opens resultPath for writing, which creates the output file; that
                // is why the catch and the empty-result path delete it.
                mediaMuxer = new MediaMuxer(resultPath, format);
                if (Logger.debugEnabled) {
                    Logger.error(tag, "formats i=" + i);
                }
                try { // addTrack 抛异常时换下一种格式重试
                    writeAudioIndex1 = mediaMuxer.addTrack(trackFormat);
                    writeAudioIndex = writeAudioIndex1;
                    break;
                } catch (Exception e) {
                    // When the last format also fails, the loop ends with that muxer still
                    // assigned, and the finally block releases it.
                    if (i == formats.size() - 1) {
                        break;
                    }
                    // A rejected muxer is released before the next iteration replaces the
                    // reference.
                    mediaMuxer.release();
                    writeAudioIndex = writeAudioIndex1;
                }
            }

            if (Logger.debugEnabled) {
                Logger.error(tag, "writeAudioIndex=" + writeAudioIndex + ",mediaMuxer=" + mediaMuxer);
            }
            mediaMuxer.start();

            // Each sample must fit in this 512000-byte buffer; readSampleData writes from offset 0
            // every time, so the buffer is reused for every sample.
            ByteBuffer byteBuffer = ByteBuffer.allocate(500 * 1024);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            extractor.unselectTrack(writeAudioTrackIndex);
            extractor.selectTrack(writeAudioTrackIndex);
            long totalSize = 0;
            while (true) {
                int sampleSize = extractor.readSampleData(byteBuffer, 0);
                long presentationTimeUs = extractor.getSampleTime();
                // At end of stream getSampleTime returns -1. Samples timed 0, or below -1, are
                // skipped by advancing. A time of -1 or a negative size ends the loop. Example:
                // samples at 0 and 23219, then the end, give one skip, one write, then a break.
                if (presentationTimeUs >= -1 && presentationTimeUs != 0) { // 时间为0的样本跳过
                    if (presentationTimeUs >= 0 && sampleSize >= 0) {
                        totalSize += sampleSize;
                        bufferInfo.size = sampleSize;
                        bufferInfo.flags = extractor.getSampleFlags();
                        bufferInfo.offset = 0;
                        bufferInfo.presentationTimeUs = presentationTimeUs;
                        mediaMuxer.writeSampleData(writeAudioIndex, byteBuffer, bufferInfo);
                        extractor.advance();
                    } else {
                        break;
                    }
                } else {
                    extractor.advance();
                    continue;
                }
            }

            if (Logger.debugEnabled) {
                Logger.error(tag, "finish end totalSize=" + totalSize + ",formartTotalSize=" + Formatter.formatFileSize(AppContext.getInstance(), totalSize) + ",duration=" + (System.currentTimeMillis() - start));
            }

            // An empty result file is removed right away so it is not reused.
            if (totalSize <= 0) {
                resultFile.delete();
                // totalSize counts only written bytes, so a file whose samples are all timed 0
                // also lands here and gets the source path back.
                return fromAudioPath;
            }
            return resultPath;
        } catch (Throwable e) {
            resultFile.delete();
            if (Logger.debugEnabled) {
                Logger.error(tag, "finish end e=" + e);
            }
            return fromAudioPath;
        } finally {
            // finally runs before the chosen path reaches the caller, so stop has completed the
            // output file by then.
            if (mediaMuxer != null) {
                // stop and release are guarded separately, so if they throw, the extractor below is
                // still released.
                try {
                    mediaMuxer.stop();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    mediaMuxer.release();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (extractor != null) {
                extractor.release();
            }
        }
    }
}
