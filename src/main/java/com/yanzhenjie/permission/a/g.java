/*
 * Probes contacts access by querying phone-number rows for their IDs and numbers.
 */
package com.yanzhenjie.permission.a;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

class g implements m {

    private ContentResolver a_104;

    g(Context context) {
        this.a_104 = context.getContentResolver();
    }

    @Override
    public boolean a() throws Throwable {
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // A null cursor yields false; a query error such as a SecurityException is not caught and
        // reaches the caller through throws Throwable.
        Cursor cursor = a_104.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            try {
                m.a.a(cursor);
            } finally {
                cursor.close();
            }
            return true;
        }
        return false;
    }
}
