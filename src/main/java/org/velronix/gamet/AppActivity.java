/*
 * Bridges a cocos2d-x game to Android services: it starts the QY payment SDK and TalkingData
 * analytics in onCreate, forwards resume and pause to TalkingData and Umeng, and reports game
 * events through static tj_ helpers. ttPay runs a purchase. It logs a charge request on the UI
 * thread, then pays through PayAgent, whose Handler reports success back to native code on the GL
 * thread. The same UUID links the charge request and the success report. The lookup helpers map
 * numeric codes to event labels and gem counts, and return an empty string or 0 for any code they
 * don't list.
 */
package org.velronix.gamet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.qy.pay.listener.PayAgent;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends Cocos2dxActivity{
	/**
	 * Request code that onActivityResult checks before reading a payment result bundle.
	 */
	public static final int REQUEST_TYPE = 2014;
	
	/*
	 * 新手引导事件
	 */
	private static void tj_newPlayer2(){
		TalkingDataGA.onEvent("新手引导", null);
	}
	/*
	 * 剧情模式
	 * 关卡进入事件
	 */
	private static void tj_newJQLevel(String level){
		// A fresh map is built on each call, so every event sends only its own keys.
		Map<String,Object> parameters = new HashMap<String,Object>();
		parameters.put("关卡编号", level);
		TalkingDataGA.onEvent("开始剧情模式", parameters);		
	}
	/*
	 * 剧情模式失败
	 */
	private static void tj_lostJQLevel(String level, float userTime, int liveNum){
		Map<String,Object> parameters = new HashMap<String,Object>();
		parameters.put("关卡编号", level);
		parameters.put("使用时间", userTime);
		parameters.put("复活次数", liveNum);
		TalkingDataGA.onEvent("剧情模式失败", parameters);
	}
	/*
	 * 剧情模式获胜
	 */
	private static void tj_winJQLevel(String level, int starLevel, float userTime, int liveNum){
		// Sends the same three keys as a loss, plus the star rating.
		Map<String,Object> parameters = new HashMap<String,Object>();
		parameters.put("关卡编号", level);
		parameters.put("使用时间", userTime);
		parameters.put("复活次数", liveNum);
		parameters.put("星级", starLevel);
		TalkingDataGA.onEvent("剧情模式获胜", parameters);
	}
	/*
	 * 进入无尽模式事件
	 */
	private static void tj_newWJLevel(){
		TalkingDataGA.onEvent("进入无尽模式", null);
	}
	/*
	 * 完成剧情模式事件
	 * 参数：到达的阶段
	 */
	private static void tj_endWjLevel(int level){
		Map<String,Object> parameters = new HashMap<String,Object>();
		parameters.put("阶段", level);
		TalkingDataGA.onEvent("完成剧情模式", parameters);
	}
	/*
	 * 根据消耗类型返回中文
	 */
	private static String getUseTypeName(int type){
		// Any type outside 1 to 5 gives an empty label rather than null.
		String back = "";
		switch(type){
		case 1:
			back = "购买角色";
			break;
		case 2:
			back = "复活";
			break;
		case 3:
			back = "购买道具";
			break;
		case 4:
			back = "购买金币";
			break;
		case 5:
			back = "购买体力";
			break;
		}
		return back;
	}
	/*
	 * 消耗钻石
	 * 参数：1.道具类型，2.使用钻石数量
	 */
	private static void tj_useGem(int useType, int number){
		// Logged as one item, named by use type, whose price is the gem count. For example,
		// useType 2 with 10 gems is one revive costing 10.
		TDGAItem.onPurchase(getUseTypeName(useType), 1, number);
	}
	/*
	 * 根据获取类型返回中文
	 */
	private static String getGemSourceName(int type){
		String back = "";
		switch(type){
		case 1:
			back = "充值";
			break;
		case 2:
			back = "冒险家每日";
			break;
		case 3:
			back = "抽奖";
			break;
		case 4:
			back = "礼包";
			break;
		case 5:
			back = "签到";
			break;
		case 6:
			back = "分享";
			break;
		}
		return back;
	}
	/*
	 * 钻石获取接口
	 * 参数：1.类型，2.数量
	 */
	private static void tj_getGem(int type, int number){
		// Types 1 and 4 send no reward event. Type 3 with 50 gems reports a reward of 50 under the
		// type-3 source label.
		if(type != 1 && type != 4){
			TDGAVirtualCurrency.onReward(number, getGemSourceName(type));
		}
	}
	/*
	 * 抽奖根据奖励类型返回中文
	 */
	private static String getPrizeName(int type){
		String back = "";
		switch(type){
		case 1:
			back = "3000金币";
			break;
		case 2:
			back = "道具";
			break;
		case 3:
			back = "4钻石";
			break;
		case 4:
			back = "100钻石";
			break;
		case 5:
			back = "嘎嘎";
			break;
		case 6:
			back = "七大大";
			break;
		case 7:
			back = "1000金币";
			break;
		case 8:
			back = "6体力";
			break;
		}
		return back;
	}
	/*
	 * 抽奖
	 * 参数：类型 1：免费、2：付费，奖励类型 1：3000金币、2：道具 3：4钻 4：100钻 5：嘎嘎 6：七大大 7：1000金币 8：6体力
	 */
	private static void tj_lottery(int type, int prize){
		Map<String,Object> parameters = new HashMap<String,Object>();
		// A type other than 1 or 2 leaves the type key out, but the prize label is still sent.
		if(type == 1){
			parameters.put("类型", "免费");
		}else if(type == 2){
			parameters.put("类型", "付费");
		}
		parameters.put("奖励", getPrizeName(prize));
		TalkingDataGA.onEvent("抽奖", parameters);	
	}
	/*
	 * 支付
	 * 参数：支付商品代码
	 */
	private static void tj_pay(int code){
		switch(code){
		
		}
	}
	/*
	 * 退出关卡事件
	 */
	private static void tj_exitLevel(int levelType, String levelNumber){
		Map<String,Object> parameters = new HashMap<String,Object>();
		parameters.put("关卡编号", levelNumber);
		if(levelType == 1){
			parameters.put("关卡类型", "剧情");
		}else if(levelType == 2){
			parameters.put("关卡类型", "无尽");
		}
		TalkingDataGA.onEvent("退出关卡", parameters);
	}
	/*
	 * 根据支付代码返回商品名称
	 */
	static String getPayName(int code){
		// Codes are the shifted values that ttPay builds as payCode + 230. Unlisted codes give an
		// empty name.
		String back = "";
		switch(code){
		case 331:
			back = "钻石1";
			break;
		case 332:
			back = "钻石2";
			break;
		case 333:
			back = "钻石3";
			break;
		case 334:
			back = "钻石4";
			break;
		case 335:
			back = "钻石5";
			break;
		case 431:
			back = "新手礼包";
			break;
		case 432:
			back = "超值大礼包";
			break;
		case 433:
			back = "冲刺礼包";
			break;
		case 434:
			back = "体力礼包";
			break;
		case 435:
			back = "金币礼包";
			break;
		case 436:
			back = "钻石礼包";
			break;
		case 530:
			back = "冒险家";
			break;
		case 630:
			back = "抽奖";
			break;	
		case 730:
			back = "新年金币礼包";
			break;
		}
		return back;
	}
	/**
	 * Gem counts for the same codes. Codes 434, 435, 530, 630, 730 and any unlisted code give 0.
	 */
	static int getGemNum(int code){
		int num = 0;
		switch(code){
		case 331:
			num = 12;
			break;
		case 332:
			num = 26;
			break;
		case 333:
			num = 40;
			break;
		case 334:
			num = 55;
			break;
		case 335:
			num = 75;
			break;
		case 431:
			num = 20;
			break;
		case 432:
			num = 40;
			break;
		case 433:
			num = 12;
			break;
		case 436:
			num = 20;
			break;
		}
		return num;
	}
	static native void payCallbackbc(int code);
	public static void ttPay(final String code, final int price, final int payCode){
		Log.i("activity","pay");
		// Made once per purchase so that onChargeRequest and onChargeSuccess report the same order
		// id.
		final UUID uuid = UUID.randomUUID();
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
		    @SuppressLint("HandlerLeak")
			@Override
		    public void run() {
		    	// Scales price down by 100 and keeps two decimals. For example, 1234 gives 12.34
		    	// and 600 gives 6.0.
		    	double money = Math.floor(price / (float) 100 * 100) / 100;
		    	// The label and gem count use payCode + 230. For example, payCode 101 becomes 331,
		    	// which gives its listed name and 12 gems.
		    	TDGAVirtualCurrency.onChargeRequest(uuid.toString(), getPayName(payCode + 230), money,
		    			"CNY", getGemNum(payCode + 230),"S1");
        		// This Handler is created inside the UI-thread Runnable, so handleMessage runs on
        		// the UI thread's looper.
        		PayAgent.pay(Cocos2dxHelper.getActivity(), new Handler() {
        			public void handleMessage(Message msg)
        			{
        				Bundle data = msg.getData();
        				// When the bundle has no code, the default of -1 sends it down the failure
        				// path.
        				int code = data.getInt("code", -1);
        				String msgStr = data.getString("msg");
        				if (code == 0)
        				{
        				    // Moves the success report and the native callback onto the cocos2d-x
        				    // GL thread. The callback gets the original payCode, not the shifted
        				    // one.
        				    Cocos2dxHelper.runOnGLThread(new Runnable() {
        				        @Override
        				        public void run() {
        				        	TDGAVirtualCurrency.onChargeSuccess(uuid.toString());
        				        	payCallbackbc(payCode);
        				        }
        				    });
        				}
        				else
        				{
        					// Any nonzero code shows the SDK's message, and native code is not
        					// called.
        					Toast.makeText(
                	                Cocos2dxHelper.getActivity(),
                	                "支付失败:" + msgStr,
                	                Toast.LENGTH_LONG).show();
        				}
        			}
        		}, code, price);
		    }
		});
	}
        
	private static native void onShareSuc();
	private static native void payCallbackbd(String request);
    private static void reShare(){
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setKeepScreenOn(true);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The payment SDK is set up here, before any ttPay call can reach PayAgent.pay.
        PayAgent.init(this);
        //TD初始化
        try {
			// The TalkingData app and channel ids come from the manifest meta-data.
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			String td_app_id = bundle.getString("TD_APP_ID");
			String td_channel_id = bundle.getString("TD_CHANNEL_ID");
			TalkingDataGA.init(this, td_app_id, td_channel_id);
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, TalkingData.init is skipped, but the account is still set
			// below.
			e.printStackTrace();
		}
        // Uses the TalkingData device id as the account id.
        TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
    }
    @Override
	protected void onResume(){
		super.onResume();
		// Both analytics SDKs get the lifecycle call after super.onResume.
		MobclickAgent.onResume(this);
		TalkingDataGA.onResume(this);
	}
	@Override
	protected void onPause(){
		super.onPause();		
		// The pause calls are made in the reverse order of onResume.
		TalkingDataGA.onPause(this);
		MobclickAgent.onPause(this);
	}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
        	case REQUEST_TYPE:
        		// Only results for REQUEST_TYPE are read. Other request codes fall through the
        		// switch with no effect.
        		Bundle bundle = data.getExtras();
            	   if (bundle != null) {
        			  // Concatenating with "" turns a missing string extra into the text "null".
        			  String orderPrice = "" + bundle.getInt("order_price");
        			  String orderId = "" + bundle.getString("order_id");
        			  String payResultId = "" + bundle.getString("pay_result_id");
        			  String error_msg = "" + bundle.getString("pay_result_msg");
        			  // A toast appears only when resultCode is 100, and it shows the
        			  // pay_result_msg text.
        			  if (resultCode == 100) {
        				Toast.makeText(this, error_msg, Toast.LENGTH_LONG).show();
        			  }
        			}
        		break;
    	} 
       
    }


}
