/*
 * Pairs a contact's display name with its id as public strings.
 */
package com.quarolor.app.model;

public class ContactsItem {

    public String mName;
    public String mContactId;

    public ContactsItem(String name, String id) {

        mName = name;
        mContactId = id;
    }
}
