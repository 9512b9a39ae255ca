/*
 * Restarts the game from a dialog button. It removes the note views still shown and clears their
 * lists. It resets the score image, the total and the counters. It reloads the two melody arrays
 * from the intent extras. It then schedules FirstTickTask and SecondTickTask on a new main timer,
 * and those tasks send ticks to moveTickHandler and beatStepHandler.
 */
package make.sun.quick;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.util.Timer;

/**
 * Restart click listener: clears all state and restarts the game.
 */
class RestartClickListener implements View.OnClickListener {
    final AutoSoundDrop drop;
    private final Dialog dialog;

    RestartClickListener(final AutoSoundDrop drop, final Dialog dialog) {
        this.drop = drop;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // Views are taken off the layout before their lists are cleared; once cleared, the lists
        // no longer hold them for removal.
        for (int i = 0; i < drop.slippingNotes.size(); i++) {
            drop.rootLayout.removeView(drop.slippingNotes.get(i));
        }

        drop.slippingNotes.clear();

        for (int i = 0; i < drop.keyNotes.size(); i++) {
            drop.rootLayout.removeView(drop.keyNotes.get(i));
        }

        drop.keyNotes.clear();

        for (int i = 0; i < drop.zeroNotes.size(); i++) {
            drop.rootLayout.removeView(drop.zeroNotes.get(i));
        }

        // The score image goes back to its background bitmap so no earlier score stays visible.
        drop.scoreView.setImageBitmap(drop.scoreBackgroundBitmap);

        drop.zeroNotes.clear();
        drop.keyNotes.clear();
        drop.slippingNotes.clear();
        drop.scoreTotal = 0;

        dialog.dismiss();

        drop.running = true;
        drop.melodicCounter = 0;
        drop.moveTickCount = 0;
        // melodicCounter was just set to 0, so the progress bar restarts empty.
        drop.progressBar.setProgress(drop.melodicCounter);

        Intent sourceIntent = drop.getIntent();
        // Both arrays are read again from the intent, so the replay uses the melodies the activity
        // was started with.
        drop.melody = sourceIntent.getStringArrayExtra("melody");
        drop.backMelody = sourceIntent.getStringArrayExtra("back_melody");

        // Both tasks reach the activity through this listener's drop field, so they need this
        // listener and not the activity.
        FirstTickTask tickA = new FirstTickTask(this);
        SecondTickTask tickB = new SecondTickTask(this);

        // A cancelled java.util.Timer cannot take new tasks, so a fresh one is needed. tickA fires
        // every 2 ms after 1 s; tickB fires every noteInterval ms.
        drop.mainTimer = new Timer();
        drop.mainTimer.schedule(tickA, 1000, 2);
        drop.mainTimer.schedule(tickB, 1000, drop.noteInterval);
    }
}
