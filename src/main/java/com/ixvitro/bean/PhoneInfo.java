/*
 * A serializable phone entry with a number, a display label, a type string and an index, rendered
 * by toString as label:number. getIntType maps the Type strings to codes 0 to 6, the same values
 * held by the static int fields mobile through custom.
 */
package com.ixvitro.bean;

import java.io.Serializable;

public class PhoneInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String phoneNumber;
	private String label;
	private String phoneType;
	private int index;

	public static int mobile = 0;
	public static int homephone = 1;
	public static int workphone = 2;
	public static int workfax = 3;
	public static int homefax = 4;
	public static int other = 5;
	public static int custom = 6;

	public static class Type {
		public static final String MOBILEPHONE = "mobile";
		public static final String HOMEPHONE = "homephone";
		public static final String WORKPHONE = "workphone";
		public static final String WORKFAX = "workfax";
		public static final String HOMEFAX = "homefax";
		public static final String OTHER = "other";
		public static final String CUSTOM = "custom";
	}

	/**
	 * Only the argument is read, never instance state. A null or unknown string falls through to
	 * 6, the same code as "custom".
	 */
	public int getIntType(String type) {
		if (Type.MOBILEPHONE.equals(type)) {
			return 0;
		} else if (Type.HOMEPHONE.equals(type)) {
			return 1;
		} else if (Type.WORKPHONE.equals(type)) {
			return 2;
		} else if (Type.WORKFAX.equals(type)) {
			return 3;
		} else if (Type.HOMEFAX.equals(type)) {
			return 4;
		} else if (Type.OTHER.equals(type)) {
			return 5;
		} else {
			return 6;
		}
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Override
	public String toString() {
		// A null label or number appears as the text "null", since Java string concatenation
		// renders null that way.
		return label + ":" + phoneNumber;
	}

}
