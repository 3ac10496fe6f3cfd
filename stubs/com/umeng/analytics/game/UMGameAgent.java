// Replacement for Umeng's game module, which no registry serves: each call goes to the real
// MobclickAgent.onEventObject, the method's name as the event id and its arguments as the map.
package com.umeng.analytics.game;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.service.UMGlobalContext;

import java.util.HashMap;
import java.util.Map;

public class UMGameAgent {
	public static void startLevel(String level) {
		send("startLevel", "level", level);
	}

	public static void failLevel(String level) {
		send("failLevel", "level", level);
	}

	public static void finishLevel(String level) {
		send("finishLevel", "level", level);
	}

	public static void exchange(double currencyAmount, String currencyType, double virtualCurrencyAmount, int channel, String orderId) {
		send("exchange", "currencyAmount", currencyAmount, "currencyType", currencyType,
			"virtualCurrencyAmount", virtualCurrencyAmount, "channel", channel, "orderId", orderId);
	}

	public static void buy(String item, int number, double price) {
		send("buy", "item", item, "number", number, "price", price);
	}

	public static void bonus(double coin, int trigger) {
		send("bonus", "coin", coin, "trigger", trigger);
	}

	public static void use(String item, int number, double price) {
		send("use", "item", item, "number", number, "price", price);
	}

	/**
	 * Arguments alternate key then value, so bonus(5.0, 1) sends the event bonus with the map
	 * {coin=5.0, trigger=1}.
	 */
	private static void send(String eventId, Object... keysAndValues) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		MobclickAgent.onEventObject(UMGlobalContext.getAppContext(), eventId, map);
	}
}
