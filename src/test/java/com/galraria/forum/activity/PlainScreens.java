package com.galraria.forum.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galraria.forum.R;
import com.galraria.forum.base.HttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens a plain screen, waits for its requests, and reads what it shows: "title|row|row...". */
public class PlainScreens {

    public static String shown(Class<? extends Activity> screen, Intent intent) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        do {
            Thread.sleep(20);
        } while (HttpUtils.getOkHttpClient().getDispatcher().getRunningCallCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder s = new StringBuilder(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ListAdapter rows = ((ListView) activity.findViewById(R.id.list)).getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            s.append('|').append(rows.getItem(i));
        }
        return s.toString();
    }
}
