/*
 * Shared constants for the app, grouped into nested holder classes: request codes, result and
 * status codes, the recording format, order states, statistics point ids, storage paths, asset
 * pages, file suffixes and user-info key names. Nearly all members are static final ints or String
 * literals, which Java copies into each class that reads them, so a changed value takes effect
 * only in classes rebuilt against it. Path differs: its strings are built at run time from the
 * external storage directory when Path is first used. CatchExceptionUtil reads
 * Path.DEFAULT_DATE_EXCEPTION, and CrbtComparator reads CRBT_DEFAULT.
 */
package com.ixvitro.utils;

import android.os.Environment;

public class Constant {

	/**
	 * RequestCode
	 */
	public static class RequestCode {
		public final static int MIX_CODE = 4369;

		public final static int CONTACT_CODE = 4370;

		public final static int PHOTO_ALBUM_CODE = 4371;

		public final static int CAMERA_CODE = 4372;

		public final static int MESSAGE_REQUEST_CODE = 4374;

		public final static int CAMERA_CROP_CODE = 4373;

		/**
		 * Shares 4372 with CAMERA_CODE, as MIX_CODE_LINE shares 4373 with CAMERA_CROP_CODE;
		 * results are told apart only by value, so one switch cannot list both names of a pair as
		 * separate cases.
		 */
		public final static int CONTACT_ICON_CHANGE = 4372;

		public final static int MIX_CODE_LINE = 4373;

		public final static int CHANGE_CRBT_CODE = 4375;

		public final static int CHANGE_CALL_RING_CODE = 4376;

		public final static int CHANGE_SMS_RING_CODE = 4377;

		public final static int LOCAL_DIY_EDIT_CODE = 4385;

		public final static int RECORD_CODE = 4384;

		public final static int VIP_SERVICE_CODE = 4386;

		public final static int DIY_BG_CODE = 4387;

		public final static int CONTACT_SHARE_QQ = 5657;

		public final static int CONTACT_SHARE_SINA = 32973;
	}

	public static class Code {
		public final static int SUCCESS = 1;
		public final static int FAIL = 0;
		public final static int SMS_IS_SEND = 2002;
	}

	public static class WelnoZa {
		public final static int CHANNELS = 1; // 单通道。
		public final static int SAMPLE_FMT = 16; // 16位量化。
		/**
		 * Together these give mono 16-bit PCM at 22050 Hz, which is 22050 × 1 × 16 / 8 = 44100
		 * bytes per second; a 40-second CLIPPING_LENGTH_S clip in this format is 1,764,000 bytes.
		 */
		public final static int SAMPLE_RATE = 22050; // 音频采样频率。
	}

	/**
	 * 开通铃声类型
	 */
	public static class OpenCrbtType {
		/**
		 * 开通彩铃
		 */
		public final static int CRBT = 1;
		/**
		 * 开通Diy铃声
		 */
		public final static int DIY = 2;
	}

	public static class Path {
		/**
		 * The leading slash makes each join a child path: with a root of /storage/emulated/0,
		 * DEFAULT_DATE_EXCEPTION is /storage/emulated/0/PrineDor/EXCEPTION.
		 */
		public final static String pathSrc = "/PrineDor";
		/**
		 * Read once, when Path is first initialised, and every path below is concatenated from it,
		 * so none of them follows a later change of storage and none is a compile-time constant.
		 * No directory is created here; CatchExceptionUtil, for one, calls mkdirs itself before
		 * writing.
		 */
		public final static String RootPath = Environment
				.getExternalStorageDirectory().getAbsolutePath();
		/**
		 * 根目录
		 */
		public final static String DEFAULT_DATA_BASEPATH = RootPath + pathSrc;
		/**
		 * 数据库路径
		 */
		public final static String DEFAULT_DATA_DBPATH = DEFAULT_DATA_BASEPATH
				+ "/DB";
		/**
		 * 铃音盒子本地铃音存放路径
		 */
		public final static String DEFAULT_DATA_MUSICPATH = DEFAULT_DATA_BASEPATH
				+ "/MUSIC";
		/**
		 * 音频编辑根目录
		 */
		public final static String DEFAULT_DATA_MIXING = DEFAULT_DATA_BASEPATH
				+ "/SOUND_MIXING";

		/**
		 * 音频剪切临时解码路径
		 */
		public final static String DEFAULT_DATA_MIXING_DECODE = DEFAULT_DATA_MIXING
				+ "/DECODE";

		/**
		 * 音频剪切音解码路径
		 */
		public final static String DEFAULT_DATA_MIXING_DECODE_CLIPPING = DEFAULT_DATA_MIXING
				+ "/DECODE/CLIPPING";
		/**
		 * 音频合并编码路径
		 */
		public final static String DEFAULT_DATA_MIXING_ENCORD = DEFAULT_DATA_MIXING
				+ "/ENCORD";

		/**
		 * 录制缓存文件
		 */
		public final static String DEFAULT_DATA_MIXING_RECORD = DEFAULT_DATA_MIXING
				+ "/RECORD";
		/**
		 * 波形图文件
		 */
		public final static String DEFAULT_DATA_MIXING_WAVE = DEFAULT_DATA_MIXING
				+ "/WAVE";
		/**
		 * 缓存路径
		 */
		public final static String DEFAULT_DATA_CACHEPATH = DEFAULT_DATA_BASEPATH
				+ "/CACHE";
		/**
		 * 缓存更新apk路径
		 */
		public final static String DEFAULT_DATE_APK = DEFAULT_DATA_BASEPATH
				+ "/APK";

		/**
		 * 异常日志
		 */
		public final static String DEFAULT_DATE_EXCEPTION = DEFAULT_DATA_BASEPATH
				+ "/EXCEPTION";
		/**
		 * 精彩专区帧动画资源路径
		 */
		public final static String DEFAULT_DATA_DIY = DEFAULT_DATA_BASEPATH
				+ "/DIY";
	}

	public static class WebToAppAction {
		public static final String DIY = "diy";
		public static final String RING_SET = "ring";
	}

	/* 铃声DIY设置联系人铃声 联系起对应的协议地址 */
	public final static String XUANLINGDIY_USERDEAL_PATH = "file:///android_asset/userdeal/xuanling.html";

	/* 铃声DIY设置联系人铃声 联系起对应的协议地址 */
	public final static String YILING_USERDEAL_PATH = "file:///android_asset/userdeal/yiling.html";
	
	/* 铃声盒子开通服务协议地址 */
	public final static String IXVITRO_USERDEAL_PATH = "file:///android_asset/userdeal/lingshengshezhi.html";

	/* 表示盒子程序内部使用标记 ---DIY支持的格式 */
	public static final String MP3_SUFFIX = ".mp3";
	/**
	 * Each suffix includes its dot, so it is appended straight to a base name: "song" +
	 * WAVE_SUFFIX gives "song.wav".
	 */
	public static final String WAVE_SUFFIX = ".wav";
	public static final String RAW_SUFFIX = ".raw";
	public static final String TEMPORARY_SUFFIX = ".tmpmusic";

	/**
	 * Shares names with OrderOperate but not all values: BIND_NUMBER 1, UPGRADE_ACCOUNT 3 and
	 * AGREEMENT 4 match, while CRBT is 7 here against 6 there and MORE is 9 against 8, so a code
	 * from one set must not be read with the other.
	 */
	public static class OrderAction {
		/* 铃声盒子主页 绑定号码 ---开通盒子 */
		public final static int BIND_NUMBER = 1;
		/* 账号服务 自动变更---升级商户,取消商户 */
		public final static int ACCOUNT_SERVICE = 2;
		/* 升级商户 */
		public final static int UPGRADE_ACCOUNT = 3;
		/* 服务协议 */
		public final static int AGREEMENT = 4;
		/* 拨打电话 */
		public final static int CALL = 5;
		/* 发送短信 */
		public final static int MSG = 6;

		/* 彩铃 */
		public final static int CRBT = 7;

		/* 精彩活动 */
		public final static int ACTIVITY = 8;

		/* 更多 */
		public final static int MORE = 9;
	}

	/**
	 * Statue 1表示开通包月 2表示开通彩铃 3表示开通Diy 4绑定成功 5表示操作失败 6表示手机号码有误
	 */
	public static class Statue {
		public final static int OPEN_MONTH = 1;
		public final static int OPEN_CRBT = 2;
		public final static int OPEN_DIY = 3;
		public final static int BANDING_SUCCESS = 4;
		public final static int CAOZUO_FAIL = 5;
		public final static int PHONENUM_ERROR = 6;

	}

	/**
	 * 去往何地
	 */
	public static class OrderOperate {
		/*
		 * 联系我们
		 */
		public final static int AGREEMENT = 4;

		/*
		 * 绑定号码
		 */
		public final static int BIND_NUMBER = 1;

		/*
		 * 退订
		 */
		public final static int UNSUBSCRIBE_ACCOUNT = 5;

		/*
		 * 升级商户
		 */
		public final static int UPGRADE_ACCOUNT = 3;

		/*
		 * 开通彩铃
		 */
		public final static int CRBT = 6;

		/*
		 * 开通diy
		 */
		public final static int DIY = 7;

		/*
		 * 更多
		 */
		public final static int MORE = 8;

	}

	public static class OrderType {
		/**
		 * 全封装 预付费 VIP账号
		 */
		public final static int PREPAYMENT = 3;
	}

	/**
	 * Values 0 to 5 pack two facts: value / 2 is the payment stage (0 unpaid, 1 paid interim, 2
	 * paid expired), and value % 2 is 1 while still in probation. For example, 3 gives stage 1 and
	 * remainder 1, matching PAY_INTERIM_AND_DURING_PROBATION.
	 */
	public static class OrderState {
		/**
		 * 未付费但在试用期
		 */
		public final static int NOPAY_AND_DURING_PROBATION = 1;

		/**
		 * 未付费且过了试用期
		 */
		public final static int NOPAY_AND_PROBATION_EXPIRED = 0;

		/**
		 * 付费已过临时期但在试用期
		 */
		public final static int PAY_INTERIM_AND_DURING_PROBATION = 3;

		/**
		 * 付费已过临时期且过了试用期
		 */
		public final static int PAY_INTERIM_AND_PROBATION_EXPIRED = 2;

		/**
		 * 付费 过了期限但在试用期
		 */
		public final static int PAY_EXPIRED_AND_DURING_PROBATION = 5;

		/**
		 * 付费 过了期限且过了试用期
		 */
		public final static int PAY_EXPIRED_AND_PROBATION_EXPIRED = 4;

		/**
		 * Lies outside the paired 0 to 5 scheme, and differs from OrderType.PREPAYMENT, which is
		 * 3.
		 */
		public final static int PRE_PAY = 6;
	}

	/**
	 * Declared without static, as are WebSearchType, PhoneGeneration and PhoneType. Their
	 * constants are still read as Constant.VersionType.WIRE_RING with no instance, but
	 * constructing one would need an enclosing Constant. The codes are the Strings "1" to "8"
	 * without "4", so compare them with equals.
	 */
	public class VersionType {
		/*
		 * 非全网计费版本
		 */

		public final static String WIRE_RING = "2";
		/*
		 * 多彩铃Diy版本
		 */
		public final static String MUSTI_TONE_DIY = "3";
		/*
		 * 盒子彩铃版本
		 */
		public final static String MICO_CRBT = "5";
		/*
		 * 广西电信铃声盒子
		 */
		public final static String GXDX = "6";
		/*
		 * 体验版
		 */
		public final static String EXPERIENCE = "7";
		/*
		 * 盒子
		 */
		public final static String PRINEDOR = "8";
		/*
		 * 包月版本
		 */
		public final static String ALL_NATIONWIDE = "1";

	}

	/**
	 * In the 200, 210 and 220 groups the last digit gives the outcome: 0 for the set action, 1 for
	 * its failure and 2 for taking effect, as CALL_SET 200, CALL_FAIL 201 and CALL_VALID 202 show;
	 * the 220 group stops at 221.
	 */
	public static class Point {
		/**
		 * 1. 检查该用户
		 */
		public final static int CHECK_IN = 1;
		/**
		 * 2. 进入包月提示框
		 */
		public final static int GO_ORDER = 30;
		/**
		 * 3. 点击包月提示框
		 */
		public final static int CLICK_PAY = 31;
		/**
		 * 4. 包月成功
		 */
		public final static int PAY_SUCCESS = 32;
		/**
		 * 5. 彩铃开通id
		 */
		public final static int CRBT_SET = 220;
		/**
		 * 6. 彩铃开通失败
		 */
		public final static int CRBT_FAIL = 221;
		/**
		 * 7. 短信开通id
		 */
		public final static int SMS_SET = 210;
		/**
		 * 8. 短信开通失败
		 */
		public final static int SMS_FAIL = 211;
		/**
		 * 9. 短信铃声生效
		 */
		public final static int SMS_VALID = 212;
		/**
		 * 10. 电话铃声开通id
		 */
		public final static int CALL_SET = 200;
		/**
		 * 11. 电话铃声开通失败
		 */
		public final static int CALL_FAIL = 201;

		/**
		 * 电话铃声生效
		 */
		public final static int CALL_VALID = 202;
	}

	public static class Voice {
		public final static String GIRL = "2";
		public final static String BOY = "4";
	}

	public static class UnsubscribeType {

		/**
		 * 默认
		 */
		public final static int DEFAULT = 0;

		/**
		 * 不检查
		 */
		public final static int NO_CHECK = 1;
	}

	public static class IndexContentType {
		public final static int THEME = 1;
		public final static int TOP = 2;
		public final static int SORT = 3;
		public final static int SPECIFIC = 4;
		/**
		 * Unlike its siblings this is an Object holding a boxed Integer, not a compile-time
		 * constant. It cannot serve as a switch case label and is compared with equals:
		 * GE_TUI.equals(5) is true.
		 */
		public final static Object GE_TUI = 5;
	}

	public class WebSearchType {
		public final static int BAIDU = 1;
		public final static int XINLANG = 2;
	}

	public class PhoneGeneration {
		public static final String _2G = "2G";
		public static final String _3G = "3G";
		public static final String _4G = "4G";
	}

	public class PhoneType {
		public static final int MOB = 1;
		public static final int UM = 2;
		public static final int TEL = 3;
		/**
		 * Negative, unlike the valid kinds 1 to 3, so a sign test separates it from them.
		 */
		public static final int ERROR = -1;
	}

	/**
	 * 专属菜单类型 
	 * 2:wo中心
	 */
	public static class SpecialmenuType {
		public final static int WO_CENTER = 2;
	}

	/**
	 * 
	 * 对应各个部分
	 * 1 二期首页小精灵 2 首页广告 3 diy背景广告 
	 */
	public static class AdType {
		public final static int MARKETING = 1;
		public final static int FLOATING_WINDOW = 2;
		public final static int DIY_BG = 3;
	}

	public static class CheckPhoneMode {
		public final static int MODE1 = 1;
		public final static int MODE2 = 2;
		public final static int MODE3 = 3;
		public final static int MODE4 = 4;
	}

	public final static int DOWN_TIMER_START = 60000; // 整个过程客户端最大下载等待时间，此处为1分钟。
	public final static int DOWN_TIMER_RECORD_START = 40000; // 整个过程录彩铃客户端最大下载等待时间，此处为40秒。

	/** 1秒 = 1000毫秒 */
	public final static int SECOND_MS = 1000;

	/** 1KB = 1024B */
	public final static int M_KB = 1024;

	/** 铃声结果生效值 */
	public final static String CRBT_DEFAULT = "0";

	/** 铃声剪切片断长度 */
	public final static int CLIPPING_LENGTH_S = 40;

	/** 铃声格式值长度 */
	public final static int CFLAG_LENGTH = 4;

	/** 是否有续费提醒 */
	public final static String HAVE_OPEN_RINGBACK = "P301034";
	/** 正在开通 */
	public final static String OPEN_RINGBACK_ING = "P000002";
	/** 是否有开通铃声包月提醒 */
	public final static String HAVE_OPEN_RINGBACKMONTH = "P4999";

	/** 通信模块返回成功值 */
	public final static String MOB_RESULT_OK = "000000";

	public final static String INVITE_INFO = "我正在用【炫铃DIY】设置手机铃声哦，有了它就可以随时随地免流量畅享海量铃音不限次任意换。还能自己录制DIY彩铃和来电铃哦，推荐你也装一个玩玩，戳这里：http://www.app.example/pc/";

	/** 内容设置类型，0：彩铃，1：来电设置 */
	public final static int CONTACT_ME = 0; // 彩铃
	public final static int CHANGE_MOBILE = 1; // 来电
	/**
	 * -1 lies outside the 0 and 1 content types, so the unknown case never clashes with them.
	 */
	public final static int CONTACT_NONE = -1; // 未知

	/** 同步状态 --1表示不同步 0表示同步 */
	public final static int NO_SYN = 1;
	public final static int IS_SYN = 0;

	/** 广告对象 */
	public final static String AD_OBJECT = "ad_object";

	/**
	 * 开通状态
	 */
	public final static int OPENVIP = 0;

	/**
	 * These repeat RequestCode's 4369 to 4372 (MIX_CODE, CONTACT_CODE, PHOTO_ALBUM_CODE,
	 * CAMERA_CODE), so results from both sets arrive under the same codes.
	 */
	public static final int SELECT_RING_REQUEST_CODE = 4369;
	public static final int DIY_REQUEST_CODE = 4370;
	public static final int SELECT_BG_SOUND_REQUEST_CODE = 4371;
	public static final int INTENT_REQUEST_SENDSMS = 4372;

	/**
	 * 头像缓存名
	 */
	public static String CACHE_MY_AVATAR = "my_avatar.jpg";
	/**
	 * DIY自定义背景图路径
	 */
	public static final String CACHE_DIY_BG = "cache_diy_bg";

	/** 用户基本信息 */
	public static final String INFORMATION = "information";
	public static final String FIRST = "first";
	public static final String PHONE_NUMBER = "phone_number";
	public static final String VCODE = "vcode";
	public static final String GET_NUMBER = "get_number";
}
