package com.prinedor.data.entity;

import java.util.List;

/**
 * A phone contact. The same class carries a whole selection through RxBus in its list.
 */
public class ContactsEntity {

    private String name;
    private String pinyin;
    private String handerWord;
    private String phone;
    private List<ContactsEntity> list;

    public ContactsEntity() {
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getHanderWord() {
        return handerWord;
    }

    public String getPhone() {
        return phone;
    }

    public List<ContactsEntity> getList() {
        return list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setHanderWord(String handerWord) {
        this.handerWord = handerWord;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setList(List<ContactsEntity> list) {
        this.list = list;
    }
}
