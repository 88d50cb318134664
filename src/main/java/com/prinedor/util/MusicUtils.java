package com.prinedor.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.prinedor.data.entity.MusicEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 本地音乐
 */
public class MusicUtils {

    /**
     * 在后台查询媒体库中的音乐，在主线程交付
     */
    public static Observable<List<MusicEntity>> getMesicData2(final Context context) {
        return Observable.fromCallable(new Callable<List<MusicEntity>>() {
            @Override
            public List<MusicEntity> call() {
                List<MusicEntity> list = new ArrayList<>();
                Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA},
                        MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        MusicEntity entity = new MusicEntity();
                        entity.setSong(cursor.getString(0));
                        entity.setSinger(cursor.getString(1));
                        entity.setPath(cursor.getString(2));
                        list.add(entity);
                    }
                    cursor.close();
                }
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
