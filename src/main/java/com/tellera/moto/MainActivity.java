/*
 * Connects a Unity game to one of three SMS billing SDKs, chosen by the _smo mode. onCreate reads
 * the mode from PayCodes.xml, or from the SIM operator when the file says 0. It then initialises
 * the matching SDK and builds its result listener. Later requests arrive as integers through
 * android_send, pass through the Handler onto the main thread, and message dispatches them to a
 * music check, exit, more games or a purchase. Each successful purchase sends m_buy_type to the
 * receive method of the Unity object game_moto_main, so m_buy_type must still hold the requested
 * type when the result arrives.
 */
package com.tellera.moto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.baidu.mobstat.StatService;
import com.estore.ui.CTEStoreSDKActivity;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity implements View.OnClickListener {
	String m_userId = "";
	/**
	 * Set by message for every request, including 100 to 102, so a later request made before a
	 * payment result arrives changes what Unity is told was bought.
	 */
	public int m_buy_type = 0;
	public int m_free = 0;
	private Handler handler;
	/**
	 * Billing mode: 1, 2 and 3 select the SDK branch in every method; smo replaces this default
	 * during onCreate, and any other value makes most branches do nothing.
	 */
	public int _smo = 1;

	private Context context;
private static final String APPID = "YOUR_APP_ID";            
private static final String APPKEY = "YOUR_APP_KEY";       

private static final int PRODUCT_NUM = 1;
private String mPaycode;                                       
private int mProductNum = PRODUCT_NUM;    
   
private static final String LEASE_PAYCODE = "0000000000";  

private static final String PAYCODE = "Paycode";
private static final String PRODUCTNUM = "ProductNUM";


/**
 * Built only when _smo is 1; the mode-1 calls to doBilling pass it as the result callback.
 */
private GameInterface.IPayCallback m_payCallback;

private PayResultListener m_unicom_listener;
private String _payCodes;
private String _3RDPayCodes;
private String _props;
private String _moneys;

@Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	context = this; 
	
	// This first getInstance call creates the singleton and parses PayCodes.xml, which every later
	// lookup reuses.
	Log.e("==SP===", SmsPayCodes.getInstance(this).get_PayCodes("SP",0));

	// init_sp runs smo first, so _smo is settled before init_sp_listener picks which listener to
	// build; with the order swapped, the listener would match the default mode 1.
	init_sp();

	StatService.setAppChannel(this, "ry", true);

	
	init_sp_listener();
	
	// Created on the main thread, so handleMessage runs there; exceptions from message are caught
	// and printed, so a failed purchase does not end the activity.
	handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				message(msg.what);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}

void init_sp_listener(){
	if(_smo == 1){
		m_payCallback = new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				String result;
				// Code 1 is success and notifies Unity with m_buy_type, code 2 is failure, and
				// every other code is shown as a cancel; the toast names billingIndex in all three
				// cases.
				switch (resultCode) {
				case 1:         
					
					UnityPlayer.UnitySendMessage("game_moto_main", "receive",
												String.valueOf(m_buy_type));
					result = "购买道具：[" + billingIndex + "] 成功！";					
					break;
				case 2:           
					result = "购买道具：[" + billingIndex + "] 失败！";
					break;
				default: 
					result = "购买道具：[" + billingIndex + "] 取消！";					
					break;
				}
				Toast.makeText(MainActivity.this, result, Toast.LENGTH_SHORT).show();
			}
		};
	}
	else if(_smo == 2){
		m_unicom_listener = new PayResultListener();
	}
}

void init_sp(){
	smo();
	if (_smo == 1){
		GameInterface.initializeApp(this);
	}
	else if (_smo == 2){
		
		
		// Mode 2 reads index 0 of each UNICOM_* tag, so each of these tags needs at least one
		// element in PayCodes.xml.
		String _appid = SmsPayCodes.getInstance(this).get_PayCodes("UNICOM_appid", 0);
		String _cpCode = SmsPayCodes.getInstance(this).get_PayCodes("UNICOM_cpCode", 0);
		String _cpId = SmsPayCodes.getInstance(this).get_PayCodes("UNICOM_cpId", 0);
		String _companyName = SmsPayCodes.getInstance(this).get_PayCodes("UNICOM_companyName", 0);
		String _telephone = SmsPayCodes.getInstance(this).get_PayCodes("UNICOM_telephone", 0);
		String _appName = SmsPayCodes.getInstance(this).get_PayCodes("UNICOM_appName", 0);
		String _key = SmsPayCodes.getInstance(this).get_PayCodes("UNICOM_key", 0);
		
		
		Utils.getInstances().init(MainActivity.this, _appid, _cpCode, _cpId, _companyName, _telephone, _appName, "uid", new PayResultListener());
	}
}

  /**
   * Only mode 1 opens a screen; the other modes ignore the request.
   */
  public void more_game(){
	if (_smo == 1){
		GameInterface.viewMoreGames(this);
	}else if (_smo == 2){
		
	}	
 }

  /**
   * Mode 1 hands exit to the SDK, modes 2 and 3 ask through showAlertDialog, and any other mode
   * ignores the request.
   */
  public void exit_game(){
	if (_smo == 1){
		GameInterface.exit(this);
	}else if (_smo == 2){
		showAlertDialog();
	}
	else if (_smo == 3){
		
		
		showAlertDialog();
	}	
}

  /**
   * Example: an SP value of "0" with operator "46001" gives _smo 2; a null or unlisted operator
   * leaves _smo at 0, so no billing branch runs. A non-numeric SP value throws
   * NumberFormatException out of onCreate.
   */
  public void smo(){
	_smo = Integer.valueOf(SmsPayCodes.getInstance(this).get_PayCodes("SP", 0));
	if (_smo == 0){
	TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

	 String _operator = telManager.getSimOperator();

	 if( _operator != null){
		 if(_operator.equals("46000") || _operator.equals("46002")){
			 _smo = 1;
		 }else if(_operator.equals("46001")){
			 _smo = 2;
		 }else if(_operator.equals("46003")){
			 _smo = 3;
		 }
	 }
	        
	}
}

	/**
	 * type is the position read from each tag, so message(12) in mode 1 bills the thirteenth
	 * CMCC_GC element.
	 */
	public void buy(int type) throws Exception{
		if (_smo == 1){
			String _code = SmsPayCodes.getInstance(this).get_PayCodes("CMCC_GC",type);
			GameInterface.doBilling(context,true,true,_code,null,m_payCallback);
		}else if (_smo == 2){
			
			_payCodes = SmsPayCodes.getInstance(this).get_PayCodes("UNICOM",type);
			_3RDPayCodes = SmsPayCodes.getInstance(this).get_PayCodes("UNICOM_3RDPayCodes", type);
			_props = SmsPayCodes.getInstance(this).get_PayCodes("UNICOM_props",type);
			// The price comes from the CTE_moneys tag in both mode 2 and mode 3.
			_moneys = SmsPayCodes.getInstance(this).get_PayCodes("CTE_moneys",type);
			 
			  Utils.getInstances().setBaseInfo(context,false,true,"http://uniview.wostore.cn/log-app/test");
			  Utils.getInstances().pay(this, _payCodes, _3RDPayCodes, _props, _moneys, "123456789012345678901233", new PayResultListener());			 
		}else if (_smo == 3){
			
			 
            // Mode 3 starts the store activity with request code 0; its outcome arrives in
            // onActivityResult rather than in a listener.
            Intent intent = new Intent();
            
            
          //指定该Intent要启动的类
             intent.setClass( context, CTEStoreSDKActivity.class);  
            
             String __payCodes = SmsPayCodes.getInstance(this).get_PayCodes("TELECOM_CTE",type);
             String __props = SmsPayCodes.getInstance(this).get_PayCodes("UNICOM_props",type);
             String __moneys = SmsPayCodes.getInstance(this).get_PayCodes("CTE_moneys",type);
           //存入该Intent传递的数据
             Bundle bundle = new Bundle();
             bundle.putString("appcode", __payCodes);
             bundle.putString("channelId", "123");
             bundle.putBoolean("ScreenHorizontal", true);
             bundle.putString("chargeName",__props);
             bundle.putInt("priceType", 0);
             bundle.putString("price", __moneys);
             bundle.putString("requestId", "9999999999999999");
             intent.putExtras(bundle);
          // 启动该Activity并等待返回结果
             startActivityForResult(intent, 0);
             
		}
    }
    

	
	
	/**
	 * 100 asks, in mode 1 only, whether SDK music is off and tells Unity "100" if it is; 101
	 * exits; 102 shows more games; every other value, negative ones included, is treated as a
	 * purchase index.
	 */
	void message(int type) throws Exception{
	    	m_buy_type = type;
	    	if(type == 100){
	    		
	    		if(_smo == 1){
	    			if(!GameInterface.isMusicEnabled()){
	    				UnityPlayer.UnitySendMessage("game_moto_main", "receive","100");
	    			}
	    		}    	    		
	    	}
	    	
	    	else if(type == 101){
	    		
	    		exit_game();
	    	}else if(type == 102){
	    		
	    		more_game();
	    	}else {
	    		
	    		buy(type);
	    	}
		}
	
/**
 * Buttons post types 12 to 17, which message routes to buy.
 */
@Override
public void onClick(View v) {
	if (v instanceof Button) {
		switch (v.getId()) {
		case R.id.button1:
			
			android_send(12,0);
			break;
		case R.id.button2:
			
			android_send(13,0);
			break;
		case R.id.button3:
			
			android_send(14,0);
			break;
		case R.id.button4:
			
			android_send(15,0);
			break;
		case R.id.button5:
			
			android_send(16,0);
			break;

		case R.id.button6:
			
			android_send(17,0);
			break;
		default:
			break;
		}
	}
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	return true;
}

@Override
protected void onDestroy() {
	super.onDestroy();
}


/**
 * Skips the _smo choice and bills goodsName directly through the mode-1 SDK with m_payCallback.
 */
public void buy(String goodsName) {
		GameInterface.doBilling(this, true, true, goodsName, null, m_payCallback);
}

	  void get_config(){
		  
		}

    /**
     * Safe to call from any thread once onCreate has set handler; arg1 carries msg_val, but
     * message reads only what.
     */
    public void android_send(int msg_type, int msg_val){
		Message message=new Message();
		message.what=msg_type;
		message.arg1=msg_val;
		handler.sendMessage(message);
	}
	

	/**
	 * 确定退出
	 */
	public void showAlertDialog() {
		// Confirming ends the whole process with System.exit(0) rather than finishing the
		// activity.
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("您确定要退出游戏?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						System.exit(0);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
		
@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// a cancelled payment activity may return no data
		if (data == null || data.getExtras() == null) {
			return;
		}
		Bundle bdl = data.getExtras();
		int payResultCode = bdl.getInt("resultCode");
		// Only resultCode 0 in the returned extras counts as a purchase; requestCode is not
		// checked.
		if(payResultCode == 0){
 				UnityPlayer.UnitySendMessage("game_moto_main", "receive", String.valueOf(m_buy_type));
			}
	}

	/**
	 * Flags 9 and 15 both show the success toast and notify Unity with m_buy_type; every other
	 * flag is ignored without any message.
	 */
	public class PayResultListener implements Utils.UnipayPayResultListener {
        @Override
        public void PayResult(String paycode, int flag, String desc) {
        	if (flag == 9) {
        	    Toast.makeText(MainActivity.this, "支付成功", 1000).show();        	    
        	    	UnityPlayer.UnitySendMessage("game_moto_main", "receive", String.valueOf(m_buy_type));
        	}
        	if (flag == 15) {
				
				Toast.makeText(MainActivity.this, "支付成功", 1000).show();
				
			
				    UnityPlayer.UnitySendMessage("game_moto_main", "receive", String.valueOf(m_buy_type));
			}


        	}

}

}
