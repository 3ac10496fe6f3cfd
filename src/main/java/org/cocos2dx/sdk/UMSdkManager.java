/*
 * Wraps Umeng analytics calls behind one lazily created shared instance. preinit configures the
 * SDK from the Application with the fixed key and channel and turns on SDK logging; init then
 * stores the Activity and completes setup. Every other method logs first, then returns silently
 * unless init has stored an activity, so reports made before init are dropped. Level and currency
 * reports go to the game agent, the rest to the general analytics agent.
 */
package org.cocos2dx.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class UMSdkManager {
	/**
	 * Created on the first getInstance call and then returned to every caller.
	 */
	private static UMSdkManager instance;
	
	public static String TAG = "UMSdkManager";
	
	// Activity
	private Activity m_activity = null;
	
	/**
	 * Both fields are sent to preinit and to init, so the two setup calls report the same key and
	 * channel.
	 */
	private String um_appkey = "YOUR_UMENG_APP_KEY";
	private String um_channel = "huawei";
    
    public static UMSdkManager getInstance() {
    	if(null == instance) {
        	instance = new UMSdkManager();
        }
		return instance;
	}
	
	// 预初始化
	public void preinit(Application application) {
		Log.i(TAG, "preinit");
		
        UMConfigure.preInit(application, um_appkey, um_channel);
        UMConfigure.setLogEnabled(true); 
	}
	
	public void init(Activity activity) {
		Log.i(TAG, "init");
		// Stored before the SDK init call because every later method treats a non-null activity as
		// proof that init has run.
		m_activity = activity;
		
		UMConfigure.init(m_activity, um_appkey, um_channel, UMConfigure.DEVICE_TYPE_PHONE, "");
	}
	
	public void onPause() {
		Log.i(TAG, "onPause");
		
		if(null == m_activity) {
			return;
		}
		
		// Pause and resume both pass the activity stored by init, not whichever activity is
		// current when they are called.
		MobclickAgent.onPause(m_activity);
	}
	
	public void onResume() {
		Log.i(TAG, "onResume");
		
		if(null == m_activity) {
			return;
		}
		
		MobclickAgent.onResume(m_activity);
	}
	
	public void onKillProcess() {
		Log.i(TAG, "onKillProcess");
		
		if(null == m_activity) {
			return;
		}
		
		MobclickAgent.onKillProcess(m_activity);
	}
	
	public void onProfileSignIn(String provider, String userId) {
		Log.i(TAG, "onProfileSignIn Provider="+provider+" ID"+userId);
		
		if(null == m_activity) {
			return;
		}
		
		MobclickAgent.onProfileSignIn(provider, userId);
	}
	
	public void onProfileSignOff() {
		Log.i(TAG, "onProfileSignOff");
		
		if(null == m_activity) {
			return;
		}
		
		MobclickAgent.onProfileSignOff();
	}
	
	public void onEventObject(String eventID, Map<String,Object> map) {
		Log.i(TAG, "onEventObject eventID="+eventID);
		
		if(null == m_activity) {
			return;
		}
		MobclickAgent.onEventObject(m_activity, eventID, map);
	}
	
	/* 关卡 */
	
	public void startLevel(String level) {
		Log.i(TAG, "startLevel level="+level);
		
		if(null == m_activity) {
			return;
		}
		
		UMGameAgent.startLevel(level);
	}
	
	public void failLevel(String level) {
		Log.i(TAG, "failLevel level="+level);
		
		if(null == m_activity) {
			return;
		}
		
		UMGameAgent.failLevel(level);
	}
	
	public void finishLevel(String level) {
		Log.i(TAG, "finishLevel level="+level);
		
		if(null == m_activity) {
			return;
		}
		
		UMGameAgent.finishLevel(level);
	}
	
	/* 虚拟币 */
	
	// 充值
	public void exchange(double currencyAmount, String currencyType, double virtualCurrencyAmount,
			int channel,  String orderId) {
		Log.i(TAG, "exchange currencyAmount="+currencyAmount+" channel="+channel+" orderId="+orderId);
		
		if(null == m_activity) {
			return;
		}
		
		// The money amount and the virtual amount are passed separately; for example 6.0 paid for
		// 60 coins passes both values unchanged, with channel as an integer code.
		UMGameAgent.exchange(currencyAmount, currencyType, virtualCurrencyAmount, channel, orderId);
	}
	
	// 购买
	public void buy(String item, int number, double price) {
		Log.i(TAG, "buy item="+item+" number="+number+" price="+price);
		
		if(null == m_activity) {
			return;
		}
		
		UMGameAgent.buy(item, number, price);
	}
	
	/* 虚拟币 */
	
	public void bonus(double coin, int trigger) {
		Log.i(TAG, "bonus coin="+coin+" trigger="+trigger);
		
		if(null == m_activity) {
			return;
		}
		
		UMGameAgent.bonus(coin, trigger);
	}
	
	public void use(String item, int number) {
		Log.i(TAG, "use item="+item+" number="+number);
		
		if(null == m_activity) {
			return;
		}
		
		// The price per item is fixed at 100 here, so callers cannot set it.
		UMGameAgent.use(item, number, 100d);
	}
}
