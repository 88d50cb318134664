/*
 * Holds app-wide constants: size and time units, file suffixes, content-type codes, and nested
 * groups of carrier, phone, order-state and entry-source codes. It also builds the storage
 * directory layout under the external storage root.
 */
package com.prinedor.util;

import android.os.Environment;

public class Constant {

    public static final String APP_ID = "YOUR_APP_ID";

    public static final String APP_KEY = "YOUR_APP_KEY";

    public static final int M_KB = 1024 ;

    public static final int SECOND_MS = 1000 ;

    public static final int CLIPPING_LENGTH_S = 40 ;

    /**
     * Each suffix includes its leading dot, so it can be appended straight to a base file name.
     */
    public static final String RAW_SUFFIX = ".raw";

    public static final String MP3_SUFFIX = ".mp3";
    public static final String WAVE_SUFFIX = ".wav";
    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes; the memory cache limit on the next line is half of
     * that, 104,857,600 bytes.
     */
    public static final int MAX_CACHE_DISK_SIZE = 200 * M_KB * M_KB;
    public static final int MAX_CACHE_MEMORY_SIZE = MAX_CACHE_DISK_SIZE/2;


    public static final int VIDEORING = 2;
    public static final int WALLPAPER = 1;

    /**
     * These ring types are Strings, not ints, so compare them with equals.
     */
    public static final String ORDER_RING = "1";//订购的彩铃
    public static final String FIRE_RING = "2";//火热彩铃

    /**
     * 60000 is 60 * SECOND_MS, and the record timer's 40000 equals CLIPPING_LENGTH_S * SECOND_MS.
     */
    public static final int DOWN_TIMER_START = 60000 ; //总时间60秒
    public static final int DOWN_TIMER_RECORD_START = 40000;

    //打开类型
    public class OpenType {
        //异常情况
        public static final int ERROR = -1;


        //电信
        public static final int TEL = 10;
        //可退订
        public static final int TEL_CRBT = 11;
        //VIP包月专享
        public static final int TEL_VIP = 12;

        //联通
        public static final int UM = 20;
        //可退订
        public static final int UM_CRBT = 21;
        //VIP包月专享
        public static final int UM_VIP = 22;

        //移动
        public static final int MOB = 30;
        //可退订
        public static final int MOB_CRBT = 31;
        //VIP包月专享
        public static final int MOB_VIP = 32;
        //破解回彩
        public static final int MOB_CRACK = 33;
        //普通彩铃 （含可退订/可赠送/优选保底）
        public static final int MOB_NORMAL = 34;

        //按彩铃分类  普通彩铃RBT
        public static final int MOB_RING = 35;




    }

    //手机类型
    public class PhoneType {
        /**
         * These codes run from 0 to 2, with -1 for errors. OpenType is different: it groups
         * carriers by tens (10, 20, 30) and uses the units digit for the subtype, so the two sets
         * of codes cannot stand in for each other.
         */
        public static final int ERROR = -1;
        public static final int TEL = 0;
        public static final int UM = 1;
        public static final int MOB = 2;
    }

    //订单状态
    public class OrderState {
        //未订购 产品状态：可订购
        public static final int NOPAY_AND_DURING_PROBATION = 1;
        //未订购 产品状态：已结束
        public static final int NOPAY_AND_PROBATION_EXPIRED = 0;

        //包月中，产品可订购
        public static final int PAY_INTERIM_AND_DURING_PROBATION = 3;
        //包月中，产品已结束
        public static final int PAY_INTERIM_AND_PROBATION_EXPIRED = 2;

        //包月已过期，产品可订购
        public static final int PAY_EXPIRED_AND_DURING_PROBATION = 5;
        //包月已过期，产品已结束
        public static final int PAY_EXPIRED_AND_PROBATION_EXPIRED = 4;

        //预计费
        public static final int PRE_PAY = 6;
    }



    //入口参数
    public class RingSourceType {
        public static final int CONTENT_LIST = 1;
        public static final int USER_CRBT_LIST = 2;
        public static final int WORKS_LIST = 3;
        public static final int NONSENSE = 4;
        public static final int USER_DIY_LIST = 5;

    }


    /**
     * Every path here is computed once, when Path is first loaded, from the storage root as it is
     * at that moment.
     */
    public static class Path {

        /**
         * pathSrc is appended to the external storage root, so every directory below nests inside
         * that folder.
         */
        public static final String pathSrc = "/PrineDor";

        //基本路径
        public static final String RootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        //基本目录
        public static final String DEFAULT_DATA_BASEPATH = RootPath + pathSrc;

        //存放数据库文件
        public static final String DEFAULT_DATA_DBPATH = DEFAULT_DATA_BASEPATH + "/DB";
        //存放音频缓存文件
        public static final String DEFAULT_DATA_MUSICPATH = DEFAULT_DATA_BASEPATH + "/MUSIC";
        //混音目录
        public static final String DEFAULT_DATA_MIXING = DEFAULT_DATA_BASEPATH + "/SOUND_MIXING";
        /**
         * The decode, encode, record and wave folders all sit inside the mixing folder; the
         * clipping folder goes one level deeper, inside DECODE.
         */
        public static final String DEFAULT_DATA_MIXING_DECODE = DEFAULT_DATA_MIXING + "/DECODE";
        public static final String DEFAULT_DATA_MIXING_DECODE_CLIPPING = DEFAULT_DATA_MIXING + "/DECODE/CLIPPING";
        public static final String DEFAULT_DATA_MIXING_ENCORD = DEFAULT_DATA_MIXING + "/ENCORD";
        public static final String DEFAULT_DATA_MIXING_RECORD = DEFAULT_DATA_MIXING + "/RECORD";
        public static final String DEFAULT_DATA_MIXING_WAVE = DEFAULT_DATA_MIXING + "/WAVE";

        //存放缓存文件
        public static final String DEFAULT_DATA_CACHEPATH = DEFAULT_DATA_BASEPATH + "/CACHE";
        public static final String DEFAULT_DATE_APK = DEFAULT_DATA_BASEPATH + "/APK";
        //存放异常crash文件
        public static final String DEFAULT_DATE_EXCEPTION = DEFAULT_DATA_BASEPATH + "/EXCEPTION";

        //存放彩铃制作
        public static final String DEFAULT_DATA_DIY = DEFAULT_DATA_BASEPATH + "/DIY";


    }
}
