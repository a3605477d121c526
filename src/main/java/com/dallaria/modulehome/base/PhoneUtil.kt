/*
 * Reads each phone row from the device contacts provider through the given Context and turns it
 * into a MyContactsBean with an empty third field. getPhone queries only the number and
 * display-name columns, walks the cursor to its end and then closes it.
 */
package com.dallaria.modulehome.base

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import com.dallaria.modulehome.data.protocal.MyContactsBean

class PhoneUtil(private val context: Context) {
    private val phoneUri: Uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
    fun getPhone(): List<MyContactsBean> {
        val list = arrayListOf<MyContactsBean>()
        val cursor =
            context.contentResolver.query(phoneUri, arrayOf(NUM, NAME), null, null, null)
        while (true) {
            // A null cursor throws NullPointerException before any row is read, so the caller gets
            // no list.
            if (cursor != null) {
                if (!cursor.moveToNext()) {
                    break
                }
            } else throw NullPointerException()
            val name = cursor.getString(cursor.getColumnIndex(NAME))
            val number = cursor.getString(cursor.getColumnIndex(NUM))
            list.add(MyContactsBean(name, number, ""))
        }
        cursor.close()
        return list
    }

    companion object {
        const val NUM = ContactsContract.CommonDataKinds.Phone.NUMBER
        const val NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
    }
}
