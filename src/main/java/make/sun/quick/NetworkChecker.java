/*
 * Reports whether Wi-Fi is connected by asking the platform ConnectivityManager, through the
 * Context given at construction.
 */
package make.sun.quick;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
   /**
    * 上下文对象
    */
   Context context;
   NetworkChecker(Context context){
      this.context = context;
   }
   /**
    * 判断是否连接WiFi
    * @return boolean 是否连接WiFi
    */
   public boolean isWifiConnected()
   {
      // The service is looked up on each call, so each answer reflects the state at that moment.
      ConnectivityManager connectivityManager = 
      (ConnectivityManager)context.getSystemService(Context.
      CONNECTIVITY_SERVICE); 
      //获取代表联网状态的NetWorkInfo对象
      NetworkInfo networkInfo = connectivityManager.getNetworkInfo
      (ConnectivityManager.TYPE_WIFI);
      return networkInfo.isConnected();
   }
}
