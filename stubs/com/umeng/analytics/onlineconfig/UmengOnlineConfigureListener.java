package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

/**
 * Stand-in for the Umeng SDK's callback for online parameters. The stand-in SDK never calls it.
 */
public interface UmengOnlineConfigureListener {
	void onDataReceived(JSONObject data);
}
