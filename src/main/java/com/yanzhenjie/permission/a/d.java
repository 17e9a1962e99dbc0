/*
 * Probes call log access by reading IDs, numbers and call types; a returned cursor means success.
 */
package com.yanzhenjie.permission.a;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

class d implements m {

    private ContentResolver a_104;

    d(Context context) {
        this.a_104 = context.getContentResolver();
    }

    @Override
    public boolean a() throws Throwable {
        String[] projection = new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.TYPE};
        Cursor cursor = a_104.query(CallLog.Calls.CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            try {
                m.a.a(cursor);
            } finally {
                // Closing in finally releases the cursor even when m.a.a throws, and the throwable
                // still reaches the caller.
                cursor.close();
            }
            return true;
        }
        return false;
    }
}
