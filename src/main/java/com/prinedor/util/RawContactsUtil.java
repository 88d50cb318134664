/*
 * Builds a contact list from the device contact provider. For each contact it derives an index
 * letter from the first character of the display name. It then runs a second query for that
 * contact's phone numbers. A contact is added only when the number it ends up with is not empty.
 */
package com.prinedor.util;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.prinedor.data.entity.ContactsEntity;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class RawContactsUtil {
    public static List<ContactsEntity> getContactsData() {

        List<ContactsEntity> listUsers = new ArrayList<>();
        Cursor cursor = UIUtils.getContext().getContentResolver()
                .query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {//遍历所有联系人
            ContactsEntity data = new ContactsEntity();
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            // check is true for an ASCII letter. A first character with a Hanyu pinyin reading
            // gives the first letter of that reading; any other one (a digit, a symbol) is kept
            // as it is, like a letter.
            if (!check(name) && PinyinHelper.toHanyuPinyinStringArray(name.charAt(0)) != null) {
                data.setName(name);
                // Only the first reading is used, and its first letter becomes the index. The
                // array may list several readings when a character has more than one.
                String translate = PinyinHelper.toHanyuPinyinStringArray(name.charAt(0))[0].substring(0, 1);

                data.setPinyin(translate);

                String currentLetter = translate.toUpperCase();//大写字母

                if (listUsers.size() == 0 || !currentLetter.equals(listUsers.get(listUsers.size() - 1))) {
                    data.setHanderWord(currentLetter);
                }
            } else {
                data.setName(name);
                data.setPinyin(name.substring(0, 1));
                String currentLetter = name.substring(0, 1).toUpperCase();//大写字母

                if (listUsers.size() == 0 || !currentLetter.equals(listUsers.get(listUsers.size() - 1))) {
                    data.setHanderWord(currentLetter);
                }
            }
            //根据id查询手机号
            Cursor query = UIUtils.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=" + contactId, null, null);
            while (query.moveToNext()) {
                String pNumber = query.getString(query.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Dashes and spaces are stripped. When a contact has several numbers, each one
                // overwrites the last, so the last number read is kept.
                data.setPhone(pNumber.replace("-", "").replace(" ", ""));
            }
            query.close();
            String phone=data.getPhone();
            if(!TextUtils.isEmpty(phone)){
                listUsers.add(data);
            }
        }
        cursor.close();
        return listUsers;
    }

    /**
     * 判断首字母是否是26字母表以内的
     */
    public static boolean check(String str) {
        char initial = str.charAt(0);
        // 65–90 and 97–122 are the ASCII codes of A–Z and a–z.
        if ((initial >= 65 && initial <= 90) || (initial >= 97 && initial <= 122)) {
            return true;
        }
        return false;
    }
}
