/*
 * Wraps SDK results in a JSON envelope and forwards them to Unity through UnitySendMessage. Each
 * doXxxCallback method tags its data string with a fixed callback-type name and passes it to
 * callback. callback builds an object with callbackType and data fields and hands its text to
 * unity3dSendMessage, which targets the MGameSys object's OnQihooGameSdkCallback method.
 * doSendTokenInfo first packs the token and key into their own JSON text, which then travels
 * inside the outer data field.
 */
package com.lorralor.puzzle360.utils;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class QihooCallback
{
  private static final String TAG = "Unity3DCallback";

  /**
   * These values are written into the callbackType field so the Unity receiver can tell one kind
   * of result from another.
   */
  public static final String CALLBACKTYPE_Init = "Init";
  public static final String CALLBACKTYPE_Login = "Login";
  public static final String CALLBACKTYPE_Quit = "Quit";
  public static final String CALLBACKTYPE_NotFixPay = "NotFixPay";
  public static final String CALLBACKTYPE_FixPay = "FixPay";
  public static final String CALLBACKTYPE_SwitchAccount = "SwitchAccount";
  public static final String CALLBACKTYPE_Register = "Register";
  public static final String CALLBACKTYPE_AntiAddictionQuery = "AntiAddictionQuery";

  public static void unity3dSendMessage(String data)
  {
		Log.e(TAG, "send message to Unity3D");
		// UnitySendMessage takes a single string argument, so all callback details must travel as
		// one serialized JSON text.
		UnityPlayer.UnitySendMessage("MGameSys", "OnQihooGameSdkCallback", data);
	}
  
  public static void callback(String callbackType, String data)
  {
  	try
    {
      JSONObject jobj = new JSONObject();
      jobj.put("callbackType", callbackType);
      // data is stored as a plain string rather than parsed, so JSON passed in arrives escaped:
      // data {"a":1} becomes "data":"{\"a\":1}".
      jobj.put("data", data);
  		unity3dSendMessage(jobj.toString());
    }
    catch (Throwable e)
    {
      // Any failure, including a JSONException from put or an error while sending, is logged and
      // swallowed, so callers never see an exception and Unity gets no message.
      e.printStackTrace();
      Log.e(TAG, e.getMessage(), e);
    }
  }

  public static void doInitCallback(String data)
  {
  	callback(CALLBACKTYPE_Init, data);
  }
  
  public static void doLoginCallback(String data)
  {
  	callback(CALLBACKTYPE_Login, data);
  }
  
  public static void doQuitCallback(String data)
  {
  	callback(CALLBACKTYPE_Quit, data);
  }
  
  public static void doNotFixPayCallback(String data)
  {
  	callback(CALLBACKTYPE_NotFixPay, data);
  }
  
  public static void doFixPayCallback(String data)
  {
  	callback(CALLBACKTYPE_FixPay, data);
  }
  
  public static void doSwitchAccountCallback(String data)
  {
  	callback(CALLBACKTYPE_SwitchAccount, data);
  }
  
  public static void doRegisterCallback(String data)
  {
  	callback(CALLBACKTYPE_Register, data);
  }
  
  public static void doAntiAddictionQueryCallback(String data)
  {
  	callback(CALLBACKTYPE_AntiAddictionQuery, data);
  }
  
  public static final String CALLBACKTYPE_SendTokenInfo = "SendTokenInfo";
  public static void doSendTokenInfo(String accessToken, String appKey)
  {
  	try
    {
      JSONObject jobj = new JSONObject();
      jobj.put("accessToken", accessToken);
      jobj.put("appKey", appKey);
  		// The inner object is serialized before callback wraps it, so the token info reaches Unity
  		// double-encoded inside the data field.
  		callback(CALLBACKTYPE_SendTokenInfo, jobj.toString());
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      Log.e(TAG, e.getMessage(), e);
    }
  }
}
