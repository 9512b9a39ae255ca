/*
 * Handler without handleMessage; the Shutdown argument is ignored.
 */
package make.sun.quick;

import android.os.Handler;

// 提示动画显示; nothing sends to it
class ShowHandler extends Handler {
    ShowHandler(final Shutdown parent) {
    }
}
