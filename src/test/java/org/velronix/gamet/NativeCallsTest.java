/*
 * Calls AppActivity's static, JNI-facing methods by reflection and checks what they report to the
 * analytics and billing classes, read back from ShadowLog. Level, gem and lottery reports need no
 * activity. The ttPay tests launch one first and then idle the main looper, so that the billing
 * Handler's reply runs. Two shadows make the success path testable: one swaps PayAgent for a
 * billing that answers paid, and the other records payCallbackbc, which the JNI side would
 * otherwise implement.
 */
package org.velronix.gamet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velronix.gamet.AppActivityTest.launch;
import static org.velronix.gamet.AppActivityTest.logs;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qy.pay.listener.PayAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The static methods that the game's native part calls through JNI, which ignores Java access. */
@RunWith(RobolectricTestRunner.class)
public class NativeCallsTest {
	/** Test-only: the billing answers paid. */
	@Implements(PayAgent.class)
	public static class PaidPayAgent {
		/**
		 * Replies at once with "code" 0 and writes no "pay" log line, unlike the logging PayAgent.
		 */
		@Implementation
		public static void pay(Activity activity, Handler handler, String code, int price) {
			// getData creates the message's Bundle, so "code" can be set on it directly.
			Message message = handler.obtainMessage();
			message.getData().putInt("code", 0);
			handler.sendMessage(message);
		}
	}

	/** Records the native payCallbackbc, which the game's native part implements. */
	@Implements(AppActivity.class)
	public static class ShadowAppActivity extends ShadowActivity {
		/**
		 * The list is static and outlives a single test, so the test that reads it clears it
		 * first.
		 */
		static final List<Integer> callbacks = new ArrayList<>();

		@Implementation
		protected static void payCallbackbc(int code) {
			callbacks.add(code);
		}
	}

	/**
	 * Invokes the first declared method with that name and ignores parameter types, so an
	 * overloaded name would pick one arbitrarily. The method must be static, since the receiver is
	 * null. setAccessible mirrors JNI ignoring access, and reflection unboxes the arguments, for
	 * example 12.5f to a float. It throws NoSuchMethodException when no method has that name.
	 */
	static void call(String name, Object... args) throws Exception {
		for (Method method : AppActivity.class.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				method.invoke(null, args);
				return;
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * Compares the event's parameters as a set, because the map's toString gives no fixed entry
	 * order. For example, "onEvent 抽奖 {类型=免费, 奖励=100钻石}" loses its head and the closing brace, and
	 * the rest splits on ", " into {类型=免费, 奖励=100钻石}.
	 */
	static void assertEvent(String line, String event, String... entries) {
		String head = "onEvent " + event + " {";
		assertTrue(line, line.startsWith(head) && line.endsWith("}"));
		assertEquals(line, Set.of(entries), Set.of(line.substring(head.length(), line.length() - 1).split(", ")));
	}

	@Test
	public void levelEventsReachTalkingData() throws Exception {
		call("tj_newPlayer2");
		call("tj_newJQLevel", "3");
		call("tj_lostJQLevel", "3", 12.5f, 2);
		call("tj_winJQLevel", "3", 3, 40.5f, 1);
		call("tj_newWJLevel");
		call("tj_endWjLevel", 4);
		call("tj_exitLevel", 1, "3");

		List<String> events = logs("TalkingDataGA");
		assertEquals(7, events.size());
		// An event sent without parameters logs its map as "null".
		assertEquals("onEvent 新手引导 null", events.get(0));
		assertEvent(events.get(1), "开始剧情模式", "关卡编号=3");
		assertEvent(events.get(2), "剧情模式失败", "关卡编号=3", "使用时间=12.5", "复活次数=2");
		assertEvent(events.get(3), "剧情模式获胜", "关卡编号=3", "使用时间=40.5", "复活次数=1", "星级=3");
		assertEquals("onEvent 进入无尽模式 null", events.get(4));
		assertEvent(events.get(5), "完成剧情模式", "阶段=4");
		assertEvent(events.get(6), "退出关卡", "关卡编号=3", "关卡类型=剧情");
	}

	@Test
	public void exitLevelNamesOnlyStoryAndEndlessTypes() throws Exception {
		call("tj_exitLevel", 2, "7");
		call("tj_exitLevel", 3, "7");

		// Type 2 is named 无尽. Type 3 leaves the 关卡类型 key out entirely instead of giving it an
		// empty value.
		assertEvent(logs("TalkingDataGA").get(0), "退出关卡", "关卡编号=7", "关卡类型=无尽");
		assertEvent(logs("TalkingDataGA").get(1), "退出关卡", "关卡编号=7");
	}

	@Test
	public void gemsSpentAndEarnedAreReported() throws Exception {
		call("tj_useGem", 2, 30);
		call("tj_getGem", 5, 10);

		// Use type 2 is named 复活 and counts as one item, with the gem count as its price. The
		// earned-gem reason for type 5 is 签到.
		assertEquals(List.of("onPurchase 复活 1 30.0"), logs("TDGAItem"));
		assertEquals(List.of("onReward 10.0 签到"), logs("TDGAVirtualCurrency"));
	}

	@Test
	public void unknownUseTypeIsUnnamedAndBoughtOrGiftGemsAreNoReward() throws Exception {
		call("tj_useGem", 9, 5);
		call("tj_getGem", 1, 12);
		call("tj_getGem", 4, 20);
		call("tj_getGem", 9, 3);

		// The unknown use type 9 yields an empty item name, hence the two spaces.
		assertEquals(List.of("onPurchase  1 5.0"), logs("TDGAItem"));
		// Of get types 1, 4 and 9, only 9 logs a reward, with an empty reason. Types 1 and 4 log
		// nothing.
		assertEquals(List.of("onReward 3.0 "), logs("TDGAVirtualCurrency"));
	}

	@Test
	public void lotteryReportsTypeAndPrize() throws Exception {
		call("tj_lottery", 1, 4);

		assertEvent(logs("TalkingDataGA").get(0), "抽奖", "类型=免费", "奖励=100钻石");
	}

	@Test
	public void lotteryLeavesOutOtherTypesAndUnknownPrizes() throws Exception {
		call("tj_lottery", 2, 9);
		call("tj_lottery", 3, 5);

		// Prize 9 yields an empty 奖励 value, while lottery type 3 drops the 类型 key.
		assertEvent(logs("TalkingDataGA").get(0), "抽奖", "类型=付费", "奖励=");
		assertEvent(logs("TalkingDataGA").get(1), "抽奖", "奖励=嘎嘎");
	}

	@Test
	public void unpaidPurchaseIsRequestedAndToastsTheFailure() throws Exception {
		launch();
		// Trace for 600 and pay code 101: the request logs 6.0 CNY (600 / 100), the name 钻石1 and
		// 12.0 gems, with a 36-character order id.
		call("ttPay", "item-1", 600, 101);
		// The PayAgent reply is posted to the main looper and is handled only when the looper
		// idles.
		shadowOf(Looper.getMainLooper()).idle();

		List<String> charges = logs("TDGAVirtualCurrency");
		assertEquals(1, charges.size());
		assertTrue(charges.get(0), charges.get(0).matches("onChargeRequest \\S{36} 钻石1 6.0 CNY 12.0 S1"));
		// Index 1, because launch already logged the init line at index 0.
		assertEquals("pay item-1 600", logs("PayAgent").get(1));
		// A non-zero code produces a toast of 支付失败: followed by the reply's "msg".
		assertEquals("支付失败:nothing was paid (billing stand-in)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unmatchedPayCodeHasNoNameAndNoGems() throws Exception {
		launch();
		call("ttPay", "item-9", 100, 7);

		String charge = logs("TDGAVirtualCurrency").get(0);
		// Unmatched pay code 7 yields an empty name (two spaces) and 0.0 gems, while 100 still
		// converts to 1.0 CNY.
		assertTrue(charge, charge.matches("onChargeRequest \\S{36}  1.0 CNY 0.0 S1"));
	}

	@Test
	@Config(shadows = {PaidPayAgent.class, ShadowAppActivity.class})
	public void paidPurchaseSucceedsWithTheRequestsUuidAndCallsBackTheGame() throws Exception {
		ShadowAppActivity.callbacks.clear();
		launch();
		call("ttPay", "item-1", 600, 101);
		shadowOf(Looper.getMainLooper()).idle();

		List<String> charges = logs("TDGAVirtualCurrency");
		// The order id is the second space-separated field of the request line.
		String uuid = charges.get(0).split(" ")[1];
		assertEquals(List.of("onChargeRequest " + uuid + " 钻石1 6.0 CNY 12.0 S1", "onChargeSuccess " + uuid), charges);
		// On success, the game is called back with ttPay's third argument.
		assertEquals(List.of(101), ShadowAppActivity.callbacks);
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void payResultToastsTheMessageOnlyForCode100() throws Exception {
		AppActivity activity = (AppActivity) launch().get();
		Intent data = new Intent().putExtra("pay_result_msg", "paid");

		// The result code is 99, and only 100 toasts the "pay_result_msg" extra.
		activity.onActivityResult(AppActivity.REQUEST_TYPE, 99, data);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		activity.onActivityResult(AppActivity.REQUEST_TYPE, 100, data);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("paid", ShadowToast.getTextOfLatestToast());
	}
}
