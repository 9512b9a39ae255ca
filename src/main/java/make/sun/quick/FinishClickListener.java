/*
 * Ends the game from a dialog button. It puts the song id and grade into the activity's intent
 * with result code 1, then frees every bitmap that is neither null nor already recycled. It also
 * clears the bottom keys' backgrounds and empties the root layout before leaving the activity and
 * requesting garbage collection.
 */
package make.sun.quick;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Finish click listener: result intent, bitmap cleanup, GC.
 */
class FinishClickListener implements View.OnClickListener {
    final AutoSoundDrop drop;
    private final Dialog dialog;

    FinishClickListener(final AutoSoundDrop drop, final Dialog dialog) {
        this.drop = drop;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
        Intent resultIntent = drop.getIntent();
        resultIntent.putExtra("id", drop.songId);
        resultIntent.putExtra("gread", drop.grade);
        // Result code 1 marks a normal finish, whereas the melody tasks report a bad note with
        // code 3.
        drop.setResult(1, resultIntent);

        for (int i = 0; i < drop.allBitmaps.size(); i++) {
            if (drop.allBitmaps.get(i) == null) {
                continue;
            }
            if (!drop.allBitmaps.get(i).isRecycled()) {
                drop.allBitmaps.get(i).recycle();
            }
        }

        for (int i = 0; i < drop.bottomKeys.size(); i++) {
            // Resource id 0 removes the key's background, so no key keeps a drawable after the
            // bitmaps are recycled.
            drop.bottomKeys.get(i).setBackgroundResource(0);
        }

        drop.rootLayout.removeAllViews();

        drop.onBackPressed();
        drop.finish();
        Runtime.getRuntime().gc();
    }
}
