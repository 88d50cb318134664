/*
 * Stores the app's own contact entries in the contact table and builds the list shown to the user.
 * getContactList reads every row and keeps those with a positive contactid. It fills those in
 * through ContactsManager using an IN clause of their ids, sorts them, then appends the row with
 * _id 7. Adding and deleting set ContactFragment.isRefresh so the fragment reloads.
 */
package com.ixvitro.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvitro.bean.ContactInfo;
import com.ixvitro.fragment.ContactFragment;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.utils.ListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsDao extends AbstractDao{
	private static final String TABLE_NAME = "contact";
	/**
	 * Every select here uses this column list; fetchDataFromCursor looks the columns up by these
	 * names.
	 */
	private static final String FIELDS = "contactid, nick_name, kind, _id";

	public ContactsDao(Context context) {
		super(context);
		
	}
	/**
	 * 获取联系人列表
	 * @return
	 */
	public List<ContactInfo> getContactList(Context context) {
		List<ContactInfo> infoList = new ArrayList<ContactInfo>();
		ContactInfo addInfo = null;
		List<ContactInfo> list = null;
		// Passing 0 applies no filter, so all rows are read.
		Cursor cursor = getContactCursor(0);
		if(cursor!=null){
            list = new ArrayList<ContactInfo>();
			try{    
	            while (cursor.moveToNext()) {
	            	ContactInfo info = fetchDataFromCursor(cursor);
	            	// Rows without a positive contactid get pinyin "#". Only the one with _id 7 is
	            	// kept, as addInfo; the others are dropped.
	            	if(info.getContactId()>0){
	            		list.add(info);
	            	}
	            	else{
	            		info.setPinyin("#");
	            		if(info.get_id() == 7) {
	            			addInfo = info;
	            		}
	            	}
				}
			}finally{
				cursor.close();
			}
		}
		if(!ListUtil.isEmpty(list)){
			// For ids 3, 8 and 12 this builds "contact_id in(3,8,12)". The comma test compares by
			// reference against the last element, so every element except the last is followed by
			// a comma.
			StringBuffer where = new StringBuffer();
			where.append("contact_id in(");
			for (ContactInfo info : list) {
				where.append(info.getContactId());
				if(list.get(list.size()-1)!=info){
					where.append(",");
				}
			}
			where.append(")");
			
			// The list is replaced by whatever ContactsManager returns for these ids.
			list = ContactsManager.getContacts(context, where.toString(), list);
			
			infoList.addAll(list);
			// 排序
			Collections.sort(infoList, new ContactInfo.ContactComparator());
		}
		// addInfo is appended after sorting so it stays last, and only when the list is non-empty.
		// It is null if no row has _id 7.
		if(!ListUtil.isEmpty(infoList))
			   infoList.add(addInfo);
	
		return infoList;
	}
	
	/**
	 * 获取联系人基本信息
	 * @param contactId
	 * @return
	 */
	private Cursor getContactCursor(long contactId) {
		String sql = "select " + FIELDS + " from " + TABLE_NAME;
		
		// A contactId of 0 means no where clause, so the cursor covers the whole table.
		if(contactId != 0){
			sql += " where contactid="+contactId;
		}
		return query(sql, null);
	}
	
	/**
	 * Returns the row with this _id, or null when there is none.
	 */
	public ContactInfo getContactCursorBy_id(long _id) {
		ContactInfo contactInfo = null;
		String sql = "select " + FIELDS + " from " + TABLE_NAME;
		sql += " where _id=" + _id;
		Cursor cursor = query(sql, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				contactInfo = fetchDataFromCursor(cursor);
			}// else 游标为空
		}
		cursor.close();
		return contactInfo;
	}
	
	private ContactInfo fetchDataFromCursor(Cursor c) {
		ContactInfo info = new ContactInfo();
		info.set_id(c.getInt(c.getColumnIndex("_id")));
		info.setName(c.getString(c.getColumnIndex("nick_name")));

		info.setKind(c.getInt(c.getColumnIndex("kind")));
		info.setContactId(c.getLong(c.getColumnIndex("contactid")));

		return info;
	}
	
	/**
	 * Refuses to add when getContactCursor finds a row for this contactid. A contactid of 0
	 * selects all rows, so such an add is refused whenever the table is not empty.
	 */
	public boolean addContact(ContactInfo info, Context context){
		boolean b= false;
		Cursor c = getContactCursor(info.getContactId());
		if(c!=null){
			int count = c.getCount();
			c.close();
			if(count>0){
				return b;
			}
		}
		// The refresh flag is set before the insert, so it is raised even when the insert fails.
		ContactFragment.isRefresh = true;
		long result = insert(TABLE_NAME, null, add(info,context));
		if (result > 0) {
			b =  true;
		}
		return b;
	}
	
	private ContentValues add(ContactInfo info, Context context) {
		ContentValues values = null;
		if (info != null) {
			values = new ContentValues();
			
			// 不是默认的
			if (info.getContactId() > 0) {
				values.put("contactid", info.getContactId());
			}

			values.put("nick_name", info.getName());
			values.put("kind", info.getKind());
		}
		return values; 
	}
	
	/**
	 * Deletes by the row's _id, not by contactid.
	 */
	public boolean deleteContact(long id){
		ContactFragment.isRefresh = true;
		return delete(TABLE_NAME, "_id=?", new String[]{String.valueOf(id)})>0;
	}
	
	
	/**
	 * Writes only contactid to the row matched by _id. A contactid of 0 is stored as null.
	 */
	public boolean updateContact(ContactInfo info){
		// ContentValues用来存储值，键值格式
		ContentValues values = new ContentValues();
		String temp = null;
		if( info.getContactId() != 0 ){
			temp = String.valueOf(info.getContactId());
		}
		values.put("contactid", temp);
		//调用db父类的update函数更新记录
		int c = update(TABLE_NAME, values, " _id=?", new String[]{String.valueOf(info.get_id())});
		return c > 0;
	}
	
	/**
	 * Returns the first row whose contactid matches, or the table's first row when contactid is 0.
	 * It returns null when nothing matches or an exception is printed.
	 */
	public ContactInfo isExistMode(long contactid) {
		String sql = "select " + FIELDS + " from " + TABLE_NAME;
		Cursor c = null;
		ContactInfo contactInfo = null;
		if (contactid != 0) {
			sql += " where contactid=" + contactid;
		}
		
		c = query(sql, null);
		try {
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					contactInfo = fetchDataFromCursor(c);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return contactInfo;
	}
	
	
	
}
