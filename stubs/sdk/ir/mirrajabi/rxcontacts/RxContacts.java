// Stand-in for rx-contacts (ir.mirrajabi.rxcontacts): reads the phone's contacts through the ContentResolver.
package ir.mirrajabi.rxcontacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;

public final class RxContacts {
    private RxContacts() {
    }

    /**
     * Emits every contact of the address book with its phone numbers and e-mail addresses, then
     * completes. Needs READ_CONTACTS; a provider that answers nothing gives no contacts.
     */
    public static Observable<Contact> fetch(Context context) {
        return Observable.defer(() -> Observable.fromIterable(read(context.getContentResolver()).values()));
    }

    private static Map<Long, Contact> read(ContentResolver resolver) {
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Only the id and display name are read here; rx-contacts also fills the
                    // starred state, the visible-group flag and the photo and thumbnail Uris,
                    // which this stub leaves unset.
                    Contact contact = new Contact(cursor.getLong(0));
                    contact.setDisplayName(cursor.getString(1));
                    contacts.put(contact.getId(), contact);
                }
            } finally {
                cursor.close();
            }
        }
        readData(resolver, contacts, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER, true);
        readData(resolver, contacts, ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.ADDRESS, false);
        return contacts;
    }

    private static void readData(ContentResolver resolver, Map<Long, Contact> contacts, android.net.Uri uri,
                                 String contactIdColumn, String valueColumn, boolean phone) {
        Cursor cursor = resolver.query(uri, new String[]{contactIdColumn, valueColumn}, null, null, null);
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                Contact contact = contacts.get(cursor.getLong(0));
                String value = cursor.getString(1);
                if (contact == null || value == null || value.trim().isEmpty()) continue;
                if (phone) {
                    contact.getPhoneNumbers().add(value.trim());
                } else {
                    contact.getEmails().add(value.trim());
                }
            }
        } finally {
            cursor.close();
        }
    }
}
