package com.dallaria.stub.device

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import org.robolectric.Robolectric

/**
 * The device's address book (its contacts provider, which Robolectric lacks): the phone rows of the contacts in the
 * class-path file /device/contacts.txt, one "name number" a line ('#' starts a comment). Read-only.
 * The host registers it when the app starts.
 */
class AddressBook : ContentProvider() {
    companion object {
        /** The contacts of /device/contacts.txt: (name, number). */
        val entries: List<Pair<String, String>> by lazy {
            val text = AddressBook::class.java.getResourceAsStream("/device/contacts.txt")?.bufferedReader(Charsets.UTF_8)?.readText() ?: ""
            text.lines().map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }
                .map { it.substringBeforeLast(' ').trim() to it.substringAfterLast(' ') }
        }

        fun register() {
            Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)
        }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER))
            .apply { entries.forEach { (name, number) -> addRow(arrayOf(name, number)) } }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
