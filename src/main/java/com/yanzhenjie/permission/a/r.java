package com.yanzhenjie.permission.a;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;

class r implements m {

    private ContentResolver a_104;

    r(Context context) {
        this.a_104 = context.getContentResolver();
    }

    @Override
    public boolean a() throws Throwable {
        String[] projection = new String[]{Telephony.Sms._ID, Telephony.Sms.ADDRESS, Telephony.Sms.PERSON, Telephony.Sms.BODY};
        Cursor cursor = a_104.query(Telephony.Sms.CONTENT_URI, projection, null, null, null);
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
