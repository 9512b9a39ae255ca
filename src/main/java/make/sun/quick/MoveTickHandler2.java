/*
 * Advances the falling-note game by one tick for each message. Notes in pendingNotes, hitNotes and
 * arrowNotes each move down one pixel. A note reaching hitLineY schedules its next line via
 * scheduleNoteLine and sets running to false, which makes later ticks return at once until running
 * is set again. Unpressed visible notes that pass the bottom limit call showFailAndEnd, while
 * pressed ones are removed, followed by checkFinish.
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout.LayoutParams;

/**
 * Moves falling notes down one step per tick and handles notes reaching the hit line.
 */
class MoveTickHandler2 extends Handler {
    /**
     * The activity whose note lists, layout and flags every tick reads and changes.
     */
    final Activity_try activity;

    MoveTickHandler2(final Activity_try act) {
        super();
        activity = act;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);

        // While running is false a message changes nothing, not even pendingCount.
        if (!activity.running) {
            return;
        }

        activity.pendingCount++;

        // Iterating from the end lets a note be removed at k - 1 without shifting the entries
        // still to visit.
        for (int k = activity.pendingNotes.size(); k > 0; k--) {
            LayoutParams lp = (LayoutParams) activity.pendingNotes.get(k - 1).getLayoutParams();
            lp.topMargin++;

            // Only pending notes with id 6 react at the hit line; other ids just keep moving.
            if ((lp.topMargin == activity.hitLineY) && activity.pendingNotes.get(k - 1).getId() == 6) {
                int line = activity.pendingNotes.get(k - 1).getForAccompany();
                activity.scheduleNoteLine(line);

                activity.gameLayout.removeView(activity.pendingNotes.get(k - 1));

                activity.pendingNotes.get(k - 1).destroyDrawingCache();
                activity.pendingNotes.remove(activity.pendingNotes.get(k -1));

                activity.checkFinish();
            }
        }

        for (int i = activity.hitNotes.size(); i > 0; i--) {
            LayoutParams lp = (LayoutParams) activity.hitNotes.get(i - 1).getLayoutParams();
            // 0 means unpressed and 1 pressed; any other value takes neither bottom branch, so the
            // note stays in the list.
            int pressState = activity.hitNotes.get(i - 1).pressed;

            lp.topMargin++;

            // The bottom limit is screenHeight - smallSize; for example with 800 and 100 a note is
            // handled once topMargin reaches 801.
            if (lp.topMargin > activity.screenHeight - activity.smallSize) {
                // An unpressed note fails the game only while isBusy is false; otherwise it is
                // left in place and checked again on the next tick.
                if (pressState == 0 && !activity.isBusy) {
                    activity.showFailAndEnd(activity.hitNotes.get(i - 1));
                } else if (pressState == 1) {
                    activity.gameLayout.removeView(activity.hitNotes.get(i - 1));

                    activity.hitNotes.get(i - 1).destroyDrawingCache();
                    activity.hitNotes.get(i - 1).setImageBitmap(null);
                    activity.hitNotes.remove(activity.hitNotes.get(i -1));

                    activity.checkFinish();
                }
            } else {
                if (lp.topMargin == activity.hitLineY) {
                    // Stops further movement until running is set to true again; the note is still
                    // moved and re-added below on this tick.
                    activity.running = false;

                    // An unpressed note leaves a marker in the same column at bottomLineY, tracked
                    // in blockMarkers.
                    if (pressState == 0) {
                        KeyImageView marker = new KeyImageView(activity);
                        marker.setId(activity.markerId);
                        marker.setBackgroundResource(R.drawable.operation_add_loader);
                        LayoutParams markerLp = new LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        markerLp.gravity = Gravity.TOP | Gravity.LEFT;
                        markerLp.leftMargin = lp.leftMargin;
                        markerLp.topMargin = (activity.bottomLineY);
                        activity.gameLayout.addView(marker, markerLp);
                        activity.blockMarkers.add(marker);
                    }

                    // Id 6 and id 3 both schedule the line stored in the note's forAccompany
                    // value; other ids schedule nothing.
                    int id = activity.hitNotes.get(i - 1).getId();

                    if (id == 6) {
                        int scheduledNoteId = activity.hitNotes.get(i - 1).getForAccompany();

                        activity.scheduleNoteLine(scheduledNoteId);
                    }

                    if (id != 6 && id == 3) {
                        int scheduledNoteId = activity.hitNotes.get(i - 1).getForAccompany();
                        activity.scheduleNoteLine(scheduledNoteId);
                    }
                }

                // Removing and re-adding the view with the changed params is what moves it on
                // screen by the new topMargin.
                activity.gameLayout.removeView(activity.hitNotes.get(i - 1));
                activity.gameLayout.addView(activity.hitNotes.get(i - 1), lp);
            }
        }

        // Same rules as for hitNotes, except that the marker depends on id: 0 uses the sr
        // drawable, 1 the sl drawable. Both go to arrowMarkers.
        for (int h = activity.arrowNotes.size(); h > 0; h--) {
            LayoutParams lp = (LayoutParams) activity.arrowNotes.get(h - 1).getLayoutParams();
            lp.topMargin++;

            int pressState = activity.arrowNotes.get(h - 1).pressed;
            int id = activity.arrowNotes.get(h - 1).getId();

            // The same bottom limit and pressed-state rules as for hitNotes apply here.
            if (lp.topMargin > activity.screenHeight - activity.smallSize) {
                if (pressState == 0 && !activity.isBusy) {
                    activity.showFailAndEnd(activity.arrowNotes.get(h - 1));
                } else if (pressState == 1) {
                    activity.gameLayout.removeView(activity.arrowNotes.get(h - 1));

                    activity.arrowNotes.get(h - 1).destroyDrawingCache();
                    activity.arrowNotes.get(h - 1).setImageBitmap(null);
                    activity.arrowNotes.remove(activity.arrowNotes.get(h -1));

                    activity.checkFinish();
                }
            } else {
                if (lp.topMargin == activity.hitLineY) {
                    activity.running = false;

                    if (pressState == 0 && id == 0) {
                        KeyImageView marker = new KeyImageView(activity);
                        marker.setId(activity.markerId);
                        marker.setBackgroundResource(R.drawable.operation_add_loader_sr);
                        LayoutParams markerLp = new LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        markerLp.gravity = Gravity.TOP | Gravity.LEFT;
                        markerLp.leftMargin = lp.leftMargin;
                        markerLp.topMargin = (activity.bottomLineY);
                        activity.gameLayout.addView(marker, markerLp);
                        activity.arrowMarkers.add(marker);
                    }

                    if (pressState == 0 && id == 1) {
                        KeyImageView marker = new KeyImageView(activity);
                        marker.setId(activity.markerId);
                        marker.setBackgroundResource(R.drawable.operation_add_loader_sl);
                        LayoutParams markerLp = new LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        markerLp.gravity = Gravity.TOP | Gravity.LEFT;
                        markerLp.leftMargin = lp.leftMargin;
                        markerLp.topMargin = (activity.bottomLineY);
                        activity.gameLayout.addView(marker, markerLp);
                        activity.arrowMarkers.add(marker);
                    }

                    // Only arrow ids 0 and 1 schedule a following line, whether or not the note
                    // was pressed.
                    if (id == 1 || id == 0) {
                        int scheduledNoteId = activity.arrowNotes.get(h - 1).getForAccompany();
                        activity.scheduleNoteLine(scheduledNoteId);
                    }
                }

                // As for hitNotes, the re-add applies the margin moved one pixel down this tick.
                activity.gameLayout.removeView(activity.arrowNotes.get(h - 1));
                activity.gameLayout.addView(activity.arrowNotes.get(h - 1), lp);
            }
        }
    }
}
