/*
 * Configuration item for one usage limit rule. It stores the rule's id and name, how the limit is
 * counted (ulc_stype), which action it governs (ulc_type), what happens once the limit is reached
 * (ulcoperating) and a numeric count. Three non-static inner classes only hold the int constants
 * these fields are compared with. The fields themselves are plain ints with unchecked setters, so
 * any value can be stored.
 */
package com.torvira.api.bean;

public class UserLimitConfigItem extends BaseModel {

	/**
	 * 彩铃用户规则表
	 */
	private int ulcid;//运营ID

	private String ulc_name;//规则类型

	private int ulc_stype;//限制类型：1-按每天限制，2-按总数限制，3-按每天间隔天数限制

	/**
	 * Holds one of the Ulc_type codes 1 to 5, which select listening, receiver listening, ringback
	 * setting, local verification or waiting time rules.
	 */
	private int ulc_type;

	//1-按每天限制（规则类型的该属性必须为1）
	//2-按总数限制（规则类型的该属性必须为2）
	//3-按每天间隔天数限制（规则类型的该属性必须为3）

	public class Ulc_stype {
		/**
		 * These three codes are the values ulc_stype is compared with; a code outside 1 to 3
		 * matches none of them.
		 */
		public static final int DAYLIMIT	= 1;//天数 
		public static final int NUMBER		= 2;//总数 
		public static final int DAYNUM		= 3;//间隔天数 

	}
	
	//ulc_name字段（规则类型）对应的值：
	//1-表示试听规则，
	//2-表示听筒试听规则
	//3-表示彩铃设置规则
	//4-表示本地入库验证规则
	public class Ulc_type {
		/**
		 * The codes run from 1 to 5 without gaps; adding a rule kind means taking the next free
		 * number.
		 */
		public static final int DOWNLIMIT		= 1;//试听规则
		public static final int LISTENLIMIT		= 2;//听筒试听规则
		public static final int RINGSETLIMIT	= 3;//彩铃设置规则
		public static final int VCODELIMIT		= 4;//本地入库验证规则
		public static final int WAITTIME		= 5;//等待时间限制规则
	}
	
	private int ulcoperating;//限制到达后的操作

	//**********  ulcoperating变量  **********
	//0-分网情况下：如果设置的规则类型是本地入库验证规则或是等待时间限制规则，到达我们限制天数后直接提示联通用户是否绑定手机号
	//					其余类型规则，直接提示更新4G版本进行联通号码认证
	//
	//1-只针对电信,国移动：可以提示绑定手机号，也可以关闭弹出堆
	//2-只针对电信,国移动：提示绑定手机号，绑定后，关闭弹出框，并且执行彩铃设置操作
	//3-只针对联通：可以提示更新4G版本，也可以关闭弹出堆
	//4-只针对联通：提示更新4G版本，更新后，关闭弹出框，并且执行彩铃设置操作
	
	
	public class Ulc_operating {
		public static final int PROMPT_BIND		= 1;//只针对电信,国移动：可以提示绑定手机号，也可以关闭弹出堆
		public static final int MUST_BIND		= 2;//只针对电信,国移动：提示绑定手机号，绑定后，关闭弹出框，并且执行彩铃设置操作
		public static final int PROMPT_UPGRADE	= 3;//只针对联通：可以提示更新4G版本，也可以关闭弹出堆
		public static final int MUST_UPGRADE	= 4;//只针对联通：提示更新4G版本，更新后，关闭弹出框，并且执行彩铃设置操作	
		/**
		 * DEFAULT is 0, the value an int field holds when never set, so an item whose ulcoperating
		 * was never assigned reads as the default operation.
		 */
		public static final int DEFAULT			= 0;//彩铃设置默认操作	

	}
	
	/**
	 * No range check is made; zero or negative counts are stored as given.
	 */
	private int ulc_num;//每天可试听次数

	public int getUlcid() {
		return ulcid;
	}

	public void setUlcid(int ulcid) {
		this.ulcid = ulcid;
	}

	public String getUlc_name() {
		return ulc_name;
	}

	public void setUlc_name(String ulc_name) {
		this.ulc_name = ulc_name;
	}

	public int getUlc_stype() {
		return ulc_stype;
	}

	public void setUlc_stype(int ulc_stype) {
		this.ulc_stype = ulc_stype;
	}

	public int getUlc_type() {
		return ulc_type;
	}

	public void setUlc_type(int ulc_type) {
		this.ulc_type = ulc_type;
	}

	public int getUlcoperating() {
		return ulcoperating;
	}

	public void setUlcoperating(int ulcoperating) {
		this.ulcoperating = ulcoperating;
	}

	public int getUlc_num() {
		return ulc_num;
	}

	public void setUlc_num(int ulc_num) {
		this.ulc_num = ulc_num;
	}
}
