/*
 * Closes the game from a result dialog button. It hands the song id and grade back to the caller
 * and recycles the owner's pooled bitmaps. It then clears the bottom keys' backgrounds, empties
 * the layout and leaves the activity.
 */
package make.sun.quick;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    FinishClickListener2(final Shutdown parent, final Dialog baseDlg) {
        owner = parent;
        dialog = baseDlg;
    }

    final Shutdown owner;

    private final Dialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Result code 1 returns songId under "id" and gradeIndex under "gread". The reader must use
        // the same key names.
        Intent intent = owner.getIntent();
        intent.putExtra("id", owner.songId);
        intent.putExtra("gread", owner.gradeIndex);
        owner.setResult(1, intent);

        for (int index = 0; index < owner.bitmapPool.size(); index++) {
            // Null and already recycled bitmaps are skipped, so recycle is called once per live
            // bitmap.
            if (owner.bitmapPool.get(index) != null
                    && !owner.bitmapPool.get(index).isRecycled()) {
                owner.bitmapPool.get(index).recycle();
            }
        }

        for (int index = 0; index < owner.bottomKeys.size(); index++) {
            owner.bottomKeys.get(index).setBackgroundResource(0);
        }
        owner.gameLayout.removeAllViews();
        // onBackPressed runs before finish, and System.gc then requests a collection of the
        // released bitmaps.
        owner.onBackPressed();
        owner.finish();
        System.gc();
    }
}
