/*
 * Probes calendar access by querying calendar IDs and names through the content resolver.
 */
package com.yanzhenjie.permission.a;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

class b implements m {

    private ContentResolver a_104;

    b(Context context) {
        this.a_104 = context.getContentResolver();
    }

    @Override
    public boolean a() throws Throwable {
        String[] projection = new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.NAME};
        // A cursor means true and null means false; errors from the query or from m.a.a are not
        // caught and reach the caller.
        Cursor cursor = a_104.query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null);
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
