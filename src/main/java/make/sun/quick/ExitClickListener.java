/*
 * Click handler for a dialog button that ends the play screen and tears down the shared
 * AutoSoundDrop state in one pass.
 */
package make.sun.quick;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class ExitClickListener implements View.OnClickListener
{
    final AutoSoundDrop drop;
    private final Dialog dialog;

    ExitClickListener(AutoSoundDrop drop,Dialog dialog)
    {
        this.drop=drop;
        this.dialog=dialog;
    }

    /**
     * Returns result 1 with songId under "id", then releases bitmaps, views and timers before
     * closing.
     */
    public void onClick(View view)
    {
        dialog.dismiss();
        Intent intent = this.drop.getIntent();
        intent.putExtra("id", this.drop.songId);
        this.drop.setResult(1, intent);
        // Entries that are null or already recycled are skipped.
        for (int i = 0; i < this.drop.allBitmaps.size(); i++)
        {
            if ((this.drop.allBitmaps.get(i) != null) && (!this.drop.allBitmaps.get(i).isRecycled()))
                this.drop.allBitmaps.get(i).recycle();
        }
        // Clearing each bottom key's background drops its reference to the drawable before the
        // views are removed.
        for (int i = 0; i < this.drop.bottomKeys.size(); i++)
            this.drop.bottomKeys.get(i).setBackgroundResource(0);
        this.drop.rootLayout.removeAllViews();
        // Each timer is null-checked separately, so a missing one does not stop the others from
        // being cancelled.
        if (this.drop.mainTimer != null)
            this.drop.mainTimer.cancel();
        if (this.drop.noteTimer != null)
            this.drop.noteTimer.cancel();
        if (this.drop.slideTimer != null)
            this.drop.slideTimer.cancel();
        this.drop.onBackPressed();
        this.drop.finish();
        Runtime.getRuntime().gc();
    }
}
