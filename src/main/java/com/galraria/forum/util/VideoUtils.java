/*
 * Gets a video's thumbnail either from the media store by id or from the file's first frame, and
 * picks a bitrate for re-encoding.
 */
package com.galraria.forum.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

/**
 * 视频的缩略图与编码码率
 */
public class VideoUtils {

    /** 媒体库里该视频的缩略图,没有时为 null */
    public static Bitmap getVideoThumbnail(ContentResolver resolver, long videoId) {
        return MediaStore.Video.Thumbnails.getThumbnail(resolver, videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
    }

    /** 从文件本身取第一帧,读不出时为 null */
    public static Bitmap getVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // OPTION_CLOSEST_SYNC takes the key frame nearest time 0; a path that cannot be read
            // throws, and the method returns null.
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // A failing release is ignored, so it cannot replace the frame already returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** 压缩用的码率:原码率的一半,不超过 2 Mbps,读不出原码率时 1 Mbps */
    public static int getEncodingBitrate(int originBitrate) {
        // A 6 000 000 source halves to 3 000 000 and is capped at 2 000 000, while 3 000 000 gives
        // 1 500 000.
        return originBitrate <= 0 ? 1000 * 1000 : Math.min(originBitrate / 2, 2000 * 1000);
    }
}
