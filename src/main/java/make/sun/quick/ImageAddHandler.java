/*
 * Adds a view to rootLayout on the handler's thread, taking both the KeyImageView and its
 * FrameLayout.LayoutParams from the message bundle under the keys "image" and "key_parmas".
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

class ImageAddHandler extends Handler
{
    final AutoSoundDrop drop;

    ImageAddHandler(AutoSoundDrop drop)
    {
        this.drop = drop;

    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        KeyImageView imageview = (KeyImageView) message.getData().getParcelable("image");
        FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams) message.getData().getParcelable("key_parmas");
        drop.rootLayout.addView(imageview, layoutparams);
    }
}
