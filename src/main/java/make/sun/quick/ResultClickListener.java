/*
 * Leaves the game from a dialog button. It returns the song id with result code 1, recycles the
 * owner's pooled bitmaps, clears the bottom keys' backgrounds and empties the layout. It then
 * cancels mainTimer, noteTimer and effectTimer where they are set, and finishes the activity.
 */
package make.sun.quick;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class ResultClickListener implements View.OnClickListener {
    ResultClickListener(final Shutdown parent, final Dialog baseDlg) {
        owner = parent;
        dialog = baseDlg;
    }

    final Shutdown owner;

    private final Dialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Result code 1 returns songId under "id".
        Intent intent = owner.getIntent();
        intent.putExtra("id", owner.songId);
        owner.setResult(1, intent);

        for (int index = 0; index < owner.bitmapPool.size(); index++) {
            // Null and already recycled bitmaps are skipped, so each live bitmap is recycled once.
            if (owner.bitmapPool.get(index) != null
                    && !owner.bitmapPool.get(index).isRecycled()) {
                owner.bitmapPool.get(index).recycle();
            }
        }

        for (int index = 0; index < owner.bottomKeys.size(); index++) {
            owner.bottomKeys.get(index).setBackgroundResource(0);
        }
        owner.gameLayout.removeAllViews();
        // Timers that are still null are skipped.
        if (owner.mainTimer != null) {
            owner.mainTimer.cancel();
        }
        if (owner.noteTimer != null) {
            owner.noteTimer.cancel();
        }
        if (owner.effectTimer != null) {
            owner.effectTimer.cancel();
        }

        owner.onBackPressed();
        owner.finish();
        System.gc();
    }
}
