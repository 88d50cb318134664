package com.prinedor.diy;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;

/**
 * 歌曲的标题和歌手: 先读文件里的标签, 没有标题时用文件名
 */
public class SongInfo {
    public String title;
    public String artist;

    public SongInfo(Context context, String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        } catch (RuntimeException e) {
            // 读不出标签的文件只用文件名
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (TextUtils.isEmpty(title)) {
            title = new File(filePath).getName();
        }
        if (artist == null) {
            artist = "";
        }
    }
}
