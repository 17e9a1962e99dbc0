/*
 * Process-wide singleton that shows gift notices in up to five stacked slots. show takes the
 * lowest free slot and gives its index to a new GiftDisplayDialog as its vertical position. It
 * then schedules the slot to be freed and the dialog dismissed three seconds later. When all five
 * slots are busy, the notice is dropped.
 */
package com.galraria.forum.wedgit.dialog.gift;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.galraria.forum.entity.gift.GiftDisplayEntity;

public class GiftDisplayManager {

    private static GiftDisplayManager instance;

    /**
     * A non-null entry marks a slot in use. The index also serves as the dialog's stacking
     * position.
     */
    private GiftDisplayDialog[] dialogs = new GiftDisplayDialog[5];
    private FragmentManager fragmentManager;
    /**
     * Built with the no-argument constructor when the instance is created, so callbacks run on the
     * looper of the thread that first calls getInstance.
     */
    private Handler handler = new Handler();


    private GiftDisplayManager() {

    }

    public static GiftDisplayManager getInstance() {
        if (instance == null) {
            synchronized (GiftDisplayManager.class) {
                if (instance == null) {
                    instance = new GiftDisplayManager();
                }
            }
        }
        return instance;
    }

    public void show(final GiftDisplayEntity entity, FragmentManager manager) {
        final GiftDisplayDialog dialog = new GiftDisplayDialog();
        this.fragmentManager = manager;
        // all slots busy unless a free one is found below
        int index = dialogs.length;
        for (int i = 0; i < dialogs.length; i++) {
            if (dialogs[i] == null) {
                index = i;
                break;
            }
        }

        // With slots 0 and 1 taken and slot 2 free, index is 2. With all five taken, it stays 5
        // and the notice is skipped.
        if (index >= dialogs.length) {
            return;
        }

        dialog.setData(entity, index);
        dialog.show(manager);
        dialogs[index] = dialog;

        final int position = index;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The slot is freed before dismissing, so the next show can reuse it.
                dialogs[position] = null;
                dialog.dismiss();
            }
        }, 3000);
    }
}
