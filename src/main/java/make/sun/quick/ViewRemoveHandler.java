/*
 * Removes from rootLayout the KeyImageView carried in message.obj; the burst end listeners post to
 * it with a 100 ms delay.
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;

class ViewRemoveHandler extends Handler
{
    final AutoSoundDrop drop;

    ViewRemoveHandler(AutoSoundDrop autoSoundDrop)
    {
        this.drop = autoSoundDrop;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        this.drop.rootLayout.removeView((KeyImageView)message.obj);
    }
}
