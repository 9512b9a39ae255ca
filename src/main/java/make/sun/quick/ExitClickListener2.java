/*
 * Closes the game on Activity_try from a dialog button. It reports back with result code 1,
 * recycles cached bitmaps, strips the key buttons' backgrounds and empties the layout. It then
 * cancels whichever of the three timers exist and leaves the activity.
 */
package make.sun.quick;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class ExitClickListener2 implements View.OnClickListener {
    ExitClickListener2(final Activity_try parent, final Dialog baseDlg) {
        activity = parent;
        dialog = baseDlg;
    }

    final Activity_try activity;

    private final Dialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Result code 1 returns songId under "id".
        Intent intent = activity.getIntent();
        intent.putExtra("id", activity.songId);
        activity.setResult(1, intent);

        for (int index = 0; index < activity.bitmapCache.size(); index++) {
            // Null and already recycled entries are skipped, so each live bitmap gets exactly one
            // recycle call.
            if (activity.bitmapCache.get(index) != null
                    && !activity.bitmapCache.get(index).isRecycled()) {
                activity.bitmapCache.get(index).recycle();
            }
        }

        for (int index = 0; index < activity.keyButtons.size(); index++) {
            activity.keyButtons.get(index).setBackgroundResource(0);
        }
        activity.gameLayout.removeAllViews();
        // A timer that is still null is skipped, so cancel is only called on timers that exist.
        if (activity.mainTimer != null) {
            activity.mainTimer.cancel();
        }
        if (activity.noteTimer != null) {
            activity.noteTimer.cancel();
        }
        if (activity.slideTimer != null) {
            activity.slideTimer.cancel();
        }

        // onBackPressed runs before finish, and System.gc then requests a collection of the
        // released bitmaps.
        activity.onBackPressed();
        activity.finish();
        System.gc();
    }
}
