/*
 * Turns a payment result extra into a message on the app's main handler: 0 for "success" in any
 * letter case, and 10001 for anything else, including a missing extra. The handler is then
 * cleared, so later calls do nothing until it is set again.
 */
package cn.prilarix.b2b.common.utils;

import android.content.Intent;

import cn.prilarix.b2b.AppApplication;

public class PayResultHandler {
	
	public static void handlePayResult(Intent data)
	{
		if(null==data || null==AppApplication.mainHandler) return;
		
		String result=data.getStringExtra("pay_result"); 
		if (result==null) result="";
		if (result.equalsIgnoreCase("success")) { 
			AppApplication.mainHandler.sendEmptyMessage(0); 
		  } else if (result.equalsIgnoreCase("fail")) { 
			  AppApplication.mainHandler.sendEmptyMessage(10001); 
		  } else if (result.equalsIgnoreCase("cancel")) { 
			  AppApplication.mainHandler.sendEmptyMessage(10001); 
		  }else{
			  AppApplication.mainHandler.sendEmptyMessage(10001);
		  } 
		AppApplication.mainHandler=null;
	}
}
