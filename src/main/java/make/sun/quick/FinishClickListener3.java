/*
 * Handles the dialog click that leaves the game: it hands songId back to the calling activity,
 * frees cached bitmaps and key backgrounds, empties the game layout and closes the activity.
 */
package make.sun.quick;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class FinishClickListener3 implements View.OnClickListener {

    private final Dialog dialog;
    final Activity_try activity;

    FinishClickListener3(Activity_try activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Ends the game with result code 1 and songId under "id". Bitmaps and views are released before
     * finishing.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = activity.getIntent();
        intent.putExtra("id", activity.songId);
        activity.setResult(1, intent);
        // Null and already recycled bitmaps are skipped, so a second pass never recycles the same
        // bitmap twice.
        for (int i = 0; i < activity.bitmapCache.size(); i++) {
            if (activity.bitmapCache.get(i) != null) {
                if (!activity.bitmapCache.get(i).isRecycled()) {
                    activity.bitmapCache.get(i).recycle();
                }
            }
        }
        // A background resource of 0 removes each key button's drawable before the views are taken
        // out of gameLayout.
        for (int i = 0; i < activity.keyButtons.size(); i++) {
            activity.keyButtons.get(i).setBackgroundResource(0);
        }
        activity.gameLayout.removeAllViews();
        activity.onBackPressed();
        activity.finish();
        // The garbage collection request is only a hint to the runtime.
        Runtime.getRuntime().gc();
    }
}
