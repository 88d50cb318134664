/*
 * Reads and writes the phone's contact data through Android content providers and keeps a local
 * contact store in step through ContactsDao. Frequent contacts come from grouping and counting
 * call-log numbers and then matching them against a contact list the caller supplies. getContacts
 * walks Data rows grouped by contact id and builds one ContactInfo per contact, with its phones,
 * photo, emails and QQ accounts. Ringtone methods set or clear the CUSTOM_RINGTONE column and
 * depend on RingManager to turn a ring into a media URI. A static current contact is shared across
 * calls, and setContactRing reads it to decide whether contacts are also saved locally.
 */
package com.ixvitro.manager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;

import com.torvira.api.bean.Ring;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.bean.PhoneInfo;
import com.ixvitro.dao.ContactsDao;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.PinyinsUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public class ContactsManager {
	
	/**
	 * Shared by every caller of this class; setContactRing saves contacts locally only while this
	 * contact's id is -1.
	 */
	private static ContactInfo contactInfo;
	
	public static void setCurrentContact(ContactInfo contactInfo){
		ContactsManager.contactInfo = contactInfo;
	}
	
	public static ContactInfo getCurrentContact(){
		// A contact made here, when none was set, has the id -1; a contact that was set keeps its id.
		if(contactInfo == null){
			contactInfo = new ContactInfo();
			contactInfo.setContactId(-1);
		}
		return contactInfo;
	}
	
	/**
	 * Returns at most 10 contacts from contactInfoList, ordered by how often their numbers appear
	 * in the call log. Entries without a match are skipped.
	 */
	public  static List<ContactInfo> getCommonlyUsedContact(Context context, List<ContactInfo> contactInfoList){
		Cursor cursorCall = null;
		List<ContactInfo> contactList = new ArrayList<ContactInfo>();
		ContentResolver cr = context.getContentResolver();
		// Build.VERSION.SDK is a numeric string; below API 14 the grouped call-log query is used,
		// and from 14 up the counting is done in Java.
		if(Integer.valueOf(Build.VERSION.SDK)< Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			cursorCall = cr.query(CallLog.Calls.CONTENT_URI,new String[] { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, "count(*) as count"},
					"1=1) group by(number", null," count desc ");
			ContactInfo contactInfo = null;
			if(cursorCall != null){
				try {
					while(cursorCall.moveToNext()){
						contactInfo = new ContactInfo();
						String name = cursorCall.getString(0);
						String phoneNumber = cursorCall.getString(1);
						if(!TextUtils.isEmpty(name)){
							contactInfo.setName(name);
						}else{
							contactInfo.setName(phoneNumber);
						}
						ContactInfo findContactInfo = null;
						for(ContactInfo conInfo : contactInfoList){
							// On this path a call-log entry matches a contact by name, or by the
							// raw number when the log has no cached name.
							if(contactInfo.getName().equals(conInfo.getName())){
								findContactInfo = conInfo;
								break;
							}
						}
						if(findContactInfo != null){
							contactList.add(findContactInfo);
							if(contactList.size() == 10){
								break;
							}
						}
					}
				} finally{
					cursorCall.close();
				}
			}
		}else{
			ContactInfo contactInfo = null;
			String comparePhone = null;
			List<ContactInfo> recordPhoneList = new ArrayList<ContactInfo>();
			// Sorting by number puts equal numbers next to each other, which the run counting
			// below depends on.
			cursorCall = cr.query(CallLog.Calls.CONTENT_URI,new String[] { CallLog.Calls.NUMBER},
					null, null," number desc ");
			if(cursorCall != null){
				try {
					while(cursorCall.moveToNext()){
						String phone = cursorCall.getString(0);
						// Counts runs of equal numbers. For example, rows A, A, B give an entry A
						// with count 2 and an entry B with count 1. The number is stored in the
						// name field.
						if(!phone.equals(comparePhone)){
							contactInfo = new ContactInfo();
							contactInfo.setName(phone);
							contactInfo.setCount(1);
							recordPhoneList.add(contactInfo);
							comparePhone = phone;
						}else{
							contactInfo.setCount(contactInfo.getCount()+1);
						}
					}
					
					// Orders the entries by the count set above, using
					// ContactInfo.CountComparator.
					Collections.sort(recordPhoneList, new ContactInfo.CountComparator());
					
					for(int i = 0, size = recordPhoneList.size(); i < size; i++){
						ContactInfo recordPhoneInfo = recordPhoneList.get(i);
						String plonenum = recordPhoneInfo.getName();
						// Only the last 7 digits are compared, so prefixes such as a country code
						// do not block a match. For example, "13812345678" becomes "2345678" and
						// matches any stored number that contains it.
						if(!TextUtils.isEmpty(plonenum) && plonenum.length() > 7){
							plonenum = plonenum.substring(plonenum.length() - 7, plonenum.length());
						}
						
						ContactInfo findPhoneInfo = null;
						// The first contact with any phone containing those digits wins; the
						// remaining contacts are not checked.
						for(ContactInfo info : contactInfoList){
							List<PhoneInfo> phoneList = info.getPhoneInfoList();
							if(phoneList != null){
								boolean isExist = false;
								for(PhoneInfo phoneInfo : phoneList){
									if(phoneInfo.getPhoneNumber().contains(plonenum)){
										isExist = true;
										break;
									}
								}
								if(isExist){
									findPhoneInfo = info;
									break;
								}
							}
						}
						if(findPhoneInfo != null){
							recordPhoneInfo.setContactId(findPhoneInfo.getContactId());
							recordPhoneInfo.setTab(2);
							contactList.add(findPhoneInfo);
							if(contactList.size() ==10){
								break;
							}
						}
					}
				} finally{
					cursorCall.close();
				}
			}
		}
		return contactList;
	}
	
	public static List<ContactInfo> getContacts(Context context, String where){
		return getContacts(context,where,null);
	}
	
	/**
	 * Returns one ContactInfo per contact, sorted with ContactComparator. When collectionContacts
	 * is non-empty, the result is instead rebuilt in that list's order, and entries with no match
	 * in the query are dropped.
	 */
	public static List<ContactInfo> getContacts(Context context,String where, List<ContactInfo> collectionContacts) {
		ContentResolver resolver = context.getContentResolver();
		// Ordering by contact id keeps all Data rows of one contact adjacent, so a new ContactInfo
		// is needed only when the id changes.
		Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] {
				ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME, Phone.NUMBER,
				Phone.TYPE, Phone.LABEL, Im.PROTOCOL, Photo.PHOTO,
				ContactsContract.Data.MIMETYPE }, where, null,
				ContactsContract.Data.CONTACT_ID + " desc");
		long contact_id = 0;

		List<ContactInfo> contactList = new ArrayList<ContactInfo>();
		ContactInfo contactInfo = null;

		// These counters are not reset per contact, so each one numbers phones of its type across
		// the whole query result.
		int mobile_index = 0;
		int work_index = 0;
		int home_index = 0;
		int work_fax_index = 0;
		int home_fax_index = 0;
		int other_index = 0;
		int custom_index = 0;
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					long contactid = cursor.getLong(0);
					// The first row seen for a contact creates its ContactInfo. Tab 3 marks
					// contacts built here.
					if (contact_id != contactid) {
						// 读取联系人姓名
						String name = cursor.getString(1);
						contact_id = contactid;

						contactInfo = new ContactInfo();
						contactInfo.setTab(3);
						contactInfo.setContactId(contactid);

						contactInfo.setName(name);
						if (!TextUtils.isEmpty(name)) {
							StringBuffer pinyin = new StringBuffer();
							String namePinyin = PinyinsUtil.getFullPinYin(name);
							// The pinyin is kept only when its first character is a to z. For
							// example, a name whose pinyin starts "zhang" keeps "zhang ", and one
							// that starts with a digit or symbol gets "#".
							pinyin.append(namePinyin.toLowerCase()).append(" ");

							if (TextUtils.isEmpty(pinyin.toString())) {
								contactInfo.setPinyin("#");
							}

							char startChar = pinyin.toString().charAt(0);
							if (startChar >= 'a' && startChar <= 'z') {
								contactInfo.setPinyin(pinyin.toString());
							} else {
								contactInfo.setPinyin("#");
							}

						} else {
							contactInfo.setPinyin("#");
						}

						contactList.add(contactInfo);
					}

					// Every row, including the first row of a contact, is then handled by its MIME
					// type and adds to the current contactInfo.
					String mimeType = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.MIMETYPE));
					if (mimeType
							.equals(Phone.CONTENT_ITEM_TYPE)) {
						String number = cursor.getString(cursor
								.getColumnIndex(Phone.NUMBER));
						if (number.indexOf("-") != -1) {
							number = number.replace("-", "");
						}
						int labelId = cursor.getInt(cursor
								.getColumnIndex(Phone.TYPE));
						String labelName = cursor.getString(cursor
								.getColumnIndex(Phone.LABEL));

						// Turns the type code, or the custom label for custom types, into a
						// readable label through the legacy Contacts API.
						labelName = Contacts.Phones.getDisplayLabel(context, labelId,
								labelName).toString();

						PhoneInfo phoneInfo = new PhoneInfo();
						phoneInfo.setLabel(labelName);

						// Maps the phone type to a type name and the next index for that type. Any
						// type not listed, such as a custom type, falls into "custom".
						if (Phone.TYPE_MOBILE == labelId) {
							phoneInfo.setIndex(mobile_index);
							mobile_index++;
							phoneInfo
									.setPhoneType("mobile");
						} else if (Phone.TYPE_HOME == labelId) {
							phoneInfo.setIndex(home_index);
							home_index++;
							phoneInfo
									.setPhoneType("homephone");
						} else if (Phone.TYPE_WORK == labelId) {
							phoneInfo.setIndex(work_index);
							work_index++;
							phoneInfo
									.setPhoneType("workphone");
						} else if (Phone.TYPE_FAX_HOME == labelId) {
							phoneInfo.setIndex(home_fax_index);
							home_fax_index++;
							phoneInfo
									.setPhoneType("homefax");
						} else if (Phone.TYPE_FAX_WORK == labelId) {
							phoneInfo.setIndex(work_fax_index);
							work_fax_index++;
							phoneInfo
									.setPhoneType("workfax");
						} else if (Phone.TYPE_OTHER == labelId) {
							phoneInfo.setIndex(other_index);
							other_index++;
							phoneInfo.setPhoneType("other");
						} else {
							phoneInfo.setIndex(custom_index);
							custom_index++;
							phoneInfo
									.setPhoneType("custom");
						}

						// Spaces and dashes are removed before storing, so stored numbers are
						// plain digit strings when the source uses only those separators.
						number = number.replace(" ", "");
						number = number.replace("-", "");
						phoneInfo.setPhoneNumber(number);
						contactInfo.addPhone(phoneInfo);
					}

					// Email.DATA and Im.DATA are the same data1 column that Phone.NUMBER projects,
					// so getColumnIndex finds them even though they are not named in the
					// projection.
					if (mimeType.equals(Photo.CONTENT_ITEM_TYPE)) {
						byte[] avatarBytes = cursor.getBlob(cursor
								.getColumnIndex(Photo.PHOTO));
						contactInfo.setAvatar(avatarBytes);
						continue;
					} else if (mimeType.equals(Email.CONTENT_ITEM_TYPE)) {// Email
						String email = cursor.getString(cursor
								.getColumnIndex(Email.DATA));
						contactInfo.addEmail(email);
						continue;
					} else if (mimeType.equals(Im.CONTENT_ITEM_TYPE)) {// qq
						String qq = cursor.getString(cursor
								.getColumnIndex(Im.DATA));
						String typeOfQQ = cursor.getString(cursor
								.getColumnIndex(Im.PROTOCOL));

						if (!TextUtils.isEmpty(qq)
								&& !TextUtils.isEmpty(typeOfQQ)) {
							// Only IM rows whose protocol equals the string form of Im.PROTOCOL_QQ
							// are kept; other IM accounts are ignored.
							if (String.valueOf(Im.PROTOCOL_QQ).equals(typeOfQQ)) {
								contactInfo.addQQ(qq);
							}
						}

					}
				}
			} finally {
				cursor.close();
			}
			Collections.sort(contactList, new ContactInfo.ContactComparator());
			
			List<ContactInfo> postGrillContactList = new ArrayList<ContactInfo>();
			if(!ListUtil.isEmpty(collectionContacts)){//填写相关联系人数据
				for(int j=0,collectionContactsSize =collectionContacts.size();j<collectionContactsSize;j++){
					ContactInfo postGrillContact = collectionContacts.get(j);
					// Matches on contact id. The provider contact is cloned, and then the caller's
					// local _id, kind and contact id are copied back onto the clone.
					for(int i=0,contactListSize = contactList.size();i<contactListSize;i++){
						ContactInfo contact = contactList.get(i);
						if(postGrillContact.getContactId() == contact.getContactId()){
							int _id = postGrillContact.get_id();
							int kind = postGrillContact.getKind();
							long contactid = postGrillContact.getContactId();
							
							try {
								postGrillContact = (ContactInfo)contact.clone();
							} catch (CloneNotSupportedException e) {
								e.printStackTrace();
							}
							
							postGrillContact.set_id(_id);
							postGrillContact.setKind(kind);
							postGrillContact.setContactId(contactid);
							postGrillContact.setName(contact.getName());
							postGrillContactList.add(postGrillContact);
							break;
						}
					}
				}
				
				contactList = postGrillContactList;
			}
		}
		return contactList;
	}
	
	/**
	 * Each method below opens a ContactsDao, makes one call, disposes it and returns the DAO's
	 * result unchanged.
	 */
	public static List<ContactInfo> getLocContactList(Context context){
		ContactsDao contactsDao = new ContactsDao(context);
		List<ContactInfo> infoList = contactsDao.getContactList(context);
		contactsDao.dispose();
		return infoList;
	}
	
	public static ContactInfo getContactInofBy_id(Context context, long _id){
		ContactsDao contactsDao = new ContactsDao(context);
		ContactInfo info = contactsDao.getContactCursorBy_id(_id);
		contactsDao.dispose();
		return info;
	}
	
	public static boolean addContactToLoc(Context context, ContactInfo contactInfo){
		ContactsDao contactsDao = new ContactsDao(context);
		boolean isSave = contactsDao.addContact(contactInfo, context);
		contactsDao.dispose();
		return isSave;
	}
	
	public static boolean updateContactByLoc(Context context, ContactInfo contactInfo){
		ContactsDao contactsDao = new ContactsDao(context);
		boolean isSave = contactsDao.updateContact(contactInfo);
		contactsDao.dispose();
		return isSave;
	}
	
	public static boolean deleteContactByLoc(Context context, long contact_id){
		ContactsDao contactsDao = new ContactsDao(context);
		boolean isDelete = contactsDao.deleteContact(contact_id);
		contactsDao.dispose();
		return isDelete;
	}
	
	public static ContactInfo queryMode(Context context, long contactId){
		ContactsDao contactsDao = new ContactsDao(context);
		ContactInfo contactInfo = contactsDao.isExistMode(contactId);
		contactsDao.dispose();
		return contactInfo;
	}
	
	/**
	 * Clears each ring in list order through the clearing path of setContactRing; the per-ring
	 * update counts are discarded.
	 */
	public static void delContactRing(Context context, ArrayList<Ring.RingInfo> Ringinfos){
		int index = Ringinfos.size();
		for(int i=0; i<index; i++){
			setContactRing(context, Ringinfos.get(i),null,true);
		}
	}
	
	public static int setContactRing(Context context, Ring.RingInfo ringInfo, List<ContactInfo> personIds){
		return setContactRing(context,ringInfo,personIds,false);
	}
	
	/**
	 * Counts the contacts whose custom ringtone equals the ring's media URI. The count is 0 when
	 * RingManager finds no URI, and any query exception is swallowed.
	 */
	public static int searchRingsetted(Context context,Ring.RingInfo ringinfo){
		int number = 0;
		android.net.Uri uri=RingManager.searchRingtone(context,ringinfo);
		if(uri!=null){
			Cursor c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] {
					ContactsContract.Contacts._ID, }, ContactsContract.Contacts.CUSTOM_RINGTONE+"=?",new String[] {uri.toString(),}, null);
			try {
				if (c != null) {
					while(c.moveToNext()){
						number++;
					}
				}
			}catch (Exception e) {
			}finally{
				if (c != null) {
					c.close();
				}
			}
		}
		return number;
	}
	
	public static boolean isDefaulRing(Context context,Ring.RingInfo ringinfo){
		android.net.Uri uri=RingManager.searchRingtone(context,ringinfo);
		return isDefaulRing(context,uri);
	}
	
	/**
	 * Compares string forms of the two URIs; the result is false when either URI is null.
	 */
	public static boolean isDefaulRing(Context context,android.net.Uri uri){
		boolean ret=false;
		Uri defaulRingUri = RingtoneManager.getActualDefaultRingtoneUri(context,RingtoneManager.TYPE_RINGTONE);
		if(null!=uri && null!=defaulRingUri && defaulRingUri.toString().equals(uri.toString())){
			ret=true;
		}
		return ret;
	}
	
	/**
	 * Returns the number of contact rows updated. When clearing, the ring's URI is removed from
	 * every contact that uses it, and the default ringtone is set to null if it was that ring.
	 * Otherwise the ring is inserted and assigned to personIds.
	 */
	public static int setContactRing(Context context, Ring.RingInfo ringInfo, List<ContactInfo> personIds, boolean isClearRT){
		int backnum = 0;
		if(isClearRT){
			Uri uri = RingManager.updateRing(context, ringInfo, true);
			ContentValues values = new ContentValues();
			values.putNull(ContactsContract.Contacts.CUSTOM_RINGTONE);
			if(isDefaulRing(context,uri)){
				RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, null);
			}
			backnum = context.getContentResolver().update(
					ContactsContract.Contacts.CONTENT_URI,
					values,
					ContactsContract.Contacts.CUSTOM_RINGTONE + "=?" ,new String[] {uri.toString()});
		}else{
			Uri uri = RingManager.insertRing(context, ringInfo);
			if (uri != null) {
				StringBuffer longids = new StringBuffer();
				for (ContactInfo id : personIds) {
					longids.append(id.getContactId());

					// Items are compared by reference, so the comma is left off only after the
					// last element. For example, ids 5 and 9 give "5,9" and the selection "_id in(
					// 5,9)".
					if (personIds.get(personIds.size() - 1) != id) {
						longids.append(",");
					}
					// While no current contact was set, each target contact is also saved to the
					// local store.
					if(getCurrentContact().getContactId() == -1){
						addContactToLoc(context, id);
					}
				}

				ContentValues values = new ContentValues();
				values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
				backnum = context.getContentResolver().update(
						ContactsContract.Contacts.CONTENT_URI,
						values,
						ContactsContract.Contacts._ID + " in( " + longids + ")" ,
						null);
			}
		}
		
		return backnum;
	}
	
	 /**
	  * Stores the bitmap as the photo of the contact's first raw contact. It returns true only
	  * when a row is updated or inserted, and false on any exception.
	  */
	 public static boolean setContactIcon(Context context,Bitmap b, long personId) {
		  boolean ret = false;
		  try {
		    //首先查询raw_contact_id
		    Cursor cursor0 = context.getContentResolver().
		    query(ContactsContract.Data.CONTENT_URI,new String[]{ContactsContract.Data.RAW_CONTACT_ID}, ContactsContract.Data.CONTACT_ID + " = " +personId,null, null);
		 
		    long raw_contact_id = 0;
		    // Only the first Data row's raw contact id is used; it stays 0 when the contact has no
		    // rows.
		    if(cursor0!=null&&cursor0.moveToFirst()){
		      raw_contact_id = cursor0.getLong(cursor0.getColumnIndexOrThrow(ContactsContract.Data.RAW_CONTACT_ID));
		    }
		    cursor0.close();
		    
		    Uri u = ContactsContract.Data.CONTENT_URI;
		    int photoRow = -1;
		    String where = ContactsContract.Data.RAW_CONTACT_ID +" = "+raw_contact_id+ " AND "+ ContactsContract.Data.MIMETYPE +" = '"+ ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'";
		     Cursor cursor = context.getContentResolver().query(u,
		                  null,
		                  where,
		                  null,
		                  null);
		     int idIdx = cursor.getColumnIndexOrThrow(ContactsContract.Data._ID);
		      if(cursor.moveToFirst()) {
		           photoRow = cursor.getInt(idIdx);
		      }
		      cursor.close();
		   
		      byte[] data =null;
		      if(b!=null){
		    	  ByteArrayOutputStream bais = new ByteArrayOutputStream();
		    	  b.compress(Bitmap.CompressFormat.PNG, 100, bais);
		    	  data = bais.toByteArray();
		      }

		    // Returns false before any write when the bitmap is null, compresses to nothing, or
		    // personId is -1. The lookups above still run in those cases.
		    if(data==null||data.length==0||personId == -1){
		    	return ret;
		    }
		    
		    ContentValues values = new ContentValues();
		    values.put(ContactsContract.Data.RAW_CONTACT_ID, raw_contact_id);
		    values.put(Photo.IS_SUPER_PRIMARY, 1);
		    values.put(Photo.PHOTO, data);
		    values.put(ContactsContract.Data.MIMETYPE,Photo.CONTENT_ITEM_TYPE);
		   
		    // Updates the existing photo row when one was found; otherwise it inserts a new photo
		    // row and takes its id from the returned URI.
		    if(photoRow >0){
		      int update = context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, ContactsContract.Data._ID + " = " + photoRow,null);
		      if(update > 0){
		        ret = true;
		      }
		    }else{
		      Uri uri = context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		      long dataId  = ContentUris.parseId(uri);
		      if(dataId > 0){
		        ret = true;
		      }
		    }
		  } catch (Exception e) {
		    e.printStackTrace();
		  }
		  return ret;
		 }
	 
	 /**
	  * Decodes only the image bounds first, so no pixel memory is used, then hands the size to
	  * getResizedImage. It returns null for null data.
	  */
	 public static Bitmap createBitmap(byte[] data) {
			Bitmap b = null;
			if (data != null) {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// 设置该值为true是获取图片的大小不需要消耗内存
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, opt);
				int width = opt.outWidth;
				int heigh = opt.outHeight;

				b = getResizedImage(data, width, heigh);
				return b;
			}
			return b;
		}
	 
	 public static Bitmap getResizedImage(byte[] data, int width, int heigh) {
			Bitmap bm = null;
			if (data != null) {
				int scaleFactor = 1;
				// Doubles the sample size until both sides are at most 100. For example, 640x480
				// goes 1, 2, 4, 8, and stops at 8 with 80x60.
				while (width / scaleFactor > 100 || heigh / scaleFactor > 100) {
					scaleFactor *= 2;
				}

				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inSampleSize = scaleFactor;

				bm = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
				return bm;
			}
			return bm;
		}
	 
	 public static Ringtone getContactRingtone(Context context, long personId){
		 Ringtone ringtone = null;
		 Uri uri = getContactRingUri(context, personId);
		 if(uri != null){
			 ringtone=RingtoneManager.getRingtone(context, uri);
		 }
		 return ringtone;
	 }
	 
		/**
		 * Reads the contact's CUSTOM_RINGTONE; if several rows match, the last one wins. It
		 * returns null when the value is empty or the query returns nothing.
		 */
		public static Uri getContactRingUri(Context context, long personId){
			Uri uri = null;
			String uriS = null;
			String where = "_id = "+personId;
			Cursor cr = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts.CUSTOM_RINGTONE}, where, null, null);
			if(null!=cr){
				while(cr.moveToNext()){
					uriS = cr.getString(cr.getColumnIndex(ContactsContract.Contacts.CUSTOM_RINGTONE));
				}
				cr.close();
			}
			
			if(!TextUtils.isEmpty(uriS)){
				uri = Uri.parse(uriS);
			}
			
			return uri;
		}
	 
	 /**
	  * Joins each contact's numbers with "," and separates contacts with "|". For example,
	  * contacts with 111, 222 and 333 give "111,222|333".
	  */
	 public static StringBuffer getCotractPhones(Context context,
				List<ContactInfo> list) {
			StringBuffer callers = new StringBuffer();
			StringBuffer callerNames = new StringBuffer();

			if (!ListUtil.isEmpty(list)) {
				for (ContactInfo contactinfo : list) {
					String userName = contactinfo.getName();
					List<PhoneInfo> phonelist = contactinfo.getPhoneInfoList();
					if(!ListUtil.isEmpty(phonelist)){
						if (TextUtils.isEmpty(userName)) {
							if (!ListUtil.isEmpty(phonelist)) {
								userName = phonelist.get(0).getPhoneNumber();
							}
						}

						for (PhoneInfo p : phonelist) {
							callers.append(p.getPhoneNumber());
							// indexOf finds the first equal element, so a repeated number is
							// followed by a comma even at the end of the list.
							if (phonelist.indexOf(p) != phonelist.size() - 1) {
								callers.append(",");
							}
						}

					}
					callerNames.append(userName);
					// The "|" separator is added even for contacts with no phones, which leaves
					// empty slots between separators.
					if (list.indexOf(contactinfo) != list.size() - 1) {
						callers.append("|");
						callerNames.append("|");
					}
				}
				return callers;
			}
			return callers;
		}
}
