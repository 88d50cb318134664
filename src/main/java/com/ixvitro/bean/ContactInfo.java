/*
 * A serializable contact record holding ids, avatar bytes, name and pinyin, a ringtone URI, UI
 * flags (kind, tab, delete badge) and phone, email and QQ lists that are created on first add. Two
 * comparators order contacts, either by count from high to low or by kind and then by pinyin.
 * clone builds a new object but shares the avatar array and the lists with the source.
 */
package com.ixvitro.bean;

import android.text.TextUtils;

import com.ixvitro.utils.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ContactInfo implements Serializable {
	public static class CountComparator implements Comparator<ContactInfo> {

		/**
		 * Higher counts sort first. For example, counts 5 and 2 give -1, so the 5 comes first.
		 * Comparing directly avoids the overflow that subtracting the two ints could cause.
		 */
		public int compare(ContactInfo l, ContactInfo r) {
			int lc = l.getCount();
			int rc = r.getCount();
			return lc > rc ? -1 : (lc < rc ? 1 : 0);
		}
	}

	public static class ContactComparator implements Comparator<ContactInfo> {

		public int compare(ContactInfo l, ContactInfo r) {
			// Kinds are compared as decimal strings with r before l, so the order is descending by
			// text: kind 2 before 1 before 0. Text order matches numeric order only while kinds
			// stay single-digit.
			int compare = String.valueOf(r.getKind()).compareTo(
					String.valueOf(l.getKind()));
			// Pinyin breaks ties only between COMMON contacts and must be non-null for them. Two
			// NEW or two SINA contacts stay tied.
			if (compare == 0 && l.getKind() == ContactInfo.Kind.COMMON) {
				compare = l.getPinyin().compareTo(r.getPinyin());
			}
			return compare;
		}
	}

	private static final long serialVersionUID = 2L;

	private int _id;
	private long contactId;
	private byte[] avatar;
	private String name;
	private String pinyin;
	private int type;
	private String RingToneUri;
	/**
	 * A per-item flag that ContactAdapter reads to show or hide the delete badge.
	 */
	private boolean isShowDel;
	/**
	 * The sort key used by CountComparator.
	 */
	private int count;
	/**
	 * Holds one of the Kind constants. It drives both ContactComparator and how ContactAdapter
	 * binds a cell.
	 */
	private int kind;
	private int tab;
	private int picId;
	private List<PhoneInfo> phoneInfoList;
	private ArrayList<String> emailList;
	private ArrayList<String> qqList;
	private String QQ;

	public int getPicId() {
		return picId;
	}

	public void setPicId(int picId) {
		this.picId = picId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public long getContactId() {
		return contactId;
	}

	public void setContactId(long contactid) {
		this.contactId = contactid;
	}

	public byte[] getAvatar() {
		return avatar;
	}

	public void setAvatar(byte[] avatar) {
		this.avatar = avatar;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRingToneUri() {
		return RingToneUri;
	}

	public void setRingToneUri(String ringToneUri) {
		RingToneUri = ringToneUri;
	}

	public boolean isShowDel() {
		return isShowDel;
	}

	public void setShowDel(boolean isShowDel) {
		this.isShowDel = isShowDel;
	}

	public List<PhoneInfo> getPhoneInfoList() {
		return phoneInfoList;
	}

	public void setPhoneInfoList(List<PhoneInfo> phoneInfoList) {
		this.phoneInfoList = phoneInfoList;
	}

	public ArrayList<String> getEmailList() {
		return emailList;
	}

	public void setEmailList(ArrayList<String> emailList) {
		this.emailList = emailList;
	}

	public void setQqList(ArrayList<String> qqList) {
		this.qqList = qqList;
	}

	/**
	 * The list is created on the first add, so getPhoneInfoList returns null until a phone is
	 * added or a list is set.
	 */
	public void addPhone(PhoneInfo phone) {
		if (phoneInfoList == null) {
			phoneInfoList = new ArrayList<PhoneInfo>();
		}
		phoneInfoList.add(phone);
	}

	public void addEmail(String email) {
		if (emailList == null) {
			emailList = new ArrayList<String>();
		}
		emailList.add(email);
	}

	/**
	 * Besides appending to qqList, this overwrites QQ, so QQ holds the most recently added value
	 * while qqList keeps them all.
	 */
	public void addQQ(String qq) {
		QQ = qq;
		if (qqList == null) {
			qqList = new ArrayList<String>();
		}
		qqList.add(qq);
	}

	public ArrayList<String> getQqList() {
		return qqList;
	}

	public int getTab() {
		return tab;
	}

	public void setTab(int tab) {
		this.tab = tab;
	}

	public class Kind {
		public static final int COMMON = 0;
		public static final int NEW = 1;
		public static final int SINA = 2;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		ContactInfo contactInfo = new ContactInfo();
		contactInfo._id = this._id;
		contactInfo.avatar = this.avatar;
		contactInfo.contactId = this.contactId;
		contactInfo.count = this.count;
		contactInfo.emailList = this.emailList;
		contactInfo.isShowDel = this.isShowDel;
		contactInfo.kind = this.kind;
		contactInfo.name = this.name;
		contactInfo.phoneInfoList = this.phoneInfoList;
		contactInfo.pinyin = this.pinyin;
		contactInfo.QQ = this.QQ;
		contactInfo.qqList = this.qqList;
		contactInfo.RingToneUri = this.RingToneUri;
		contactInfo.tab = this.tab;
		contactInfo.type = this.type;
		contactInfo.picId = this.picId;
		return contactInfo;
	}

	/**
	 * Joins each entry's label:number text with newlines. For example, entries a:1 and b:2 give
	 * "a:1\nb:2". A null or empty list gives an empty string.
	 */
	public String phoneListToString() {
		String str = "";
		if (!ListUtil.isEmpty(phoneInfoList)) {
			for (PhoneInfo p : phoneInfoList) {
				if (TextUtils.isEmpty(str)) {
					str = p.toString();
				} else {
					str += "\n" + p.toString();
				}
			}
		}
		return str;
	}

	/**
	 * Values stored in the tab field.
	 */
	public class Tab {
		public static final int SELECTED = 1;
		public static final int COMMONLY_USED = 2;
		public static final int All = 3;
	}
}
