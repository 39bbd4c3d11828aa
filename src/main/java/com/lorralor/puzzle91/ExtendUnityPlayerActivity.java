/*
 * Bridges a Unity game to the NdCommplatform SDK. Unity calls the public Ls* methods, and SDK
 * results come back through UnitySendMessage to event methods on the NdConnector object. Every Ls*
 * method except LsNdSetDebugMode and LsNdSetAutoRotation posts its SDK call to the main looper, so
 * those methods return before the work is done. mContext, set in onCreate, is the context that
 * every SDK call uses. LsNdInit registers the init and account-switch listeners and keeps the init
 * listener in a field so that onDestroy can release it.
 */
package com.lorralor.puzzle91;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdLoginStatus;
import com.nd.commplatform.gc.widget.NdToolBar;
import com.prime31.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

public class ExtendUnityPlayerActivity extends UnityPlayerActivity
{
	/**
	 * Stays null until LsNdShowToolBar first runs and is then reused, which is why the hide path
	 * checks it for null.
	 */
	NdToolBar toolBar;
	Context mContext = null;
	OnInitCompleteListener mOnInitCompleteListener;
	public void onCreate(Bundle savedInstanceState) {  		  
		super.onCreate(savedInstanceState);
		// Every SDK call below uses this context, and LsNdInit casts it to Activity; before
		// onCreate runs it is null.
		mContext = UnityPlayer.currentActivity;
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is still null if LsNdInit was never called or if its posted runnable has not
		// run yet.
		if(mOnInitCompleteListener != null) {
			mOnInitCompleteListener.destroy();
		}
	}

	
	//Set Debug mode
	public void LsNdSetDebugMode() {
		NdCommplatform.getInstance().ndSetDebugMode(0);
	}
	
	
	
	//NdInit Function
		
	public void LsNdInit(final int appId,final String appKey) {
		
		
		// The setup runs on the UI thread whatever thread Unity calls from, and it starts only
		// after this method has returned.
		new Handler(Looper.getMainLooper()).post(new Runnable(){
			@Override
			public void run() {
					
					NdCommplatform.getInstance().setRestartWhenSwitchAccount(false);
					
					//create initlisener
					mOnInitCompleteListener = new OnInitCompleteListener() {
					
					@Override
					protected void onComplete(int ndFlag) {
							// Only flag 0 notifies Unity with InitializeResultEvent; any other
							// flag is dropped, so Unity hears nothing for those outcomes.
							switch (ndFlag) {
							
						case 0:
										
								UnityPlayer.UnitySendMessage("NdConnector", "InitializeResultEvent", "");						
								break;
						default:
								
							break;
							}
					}
				};
				
				NdCommplatform.getInstance().setOnSwitchAccountListener(new NdMiscCallbackListener.OnSwitchAccountListener() {				
					@Override
					public void onSwitchAccount(int code) {
						
						// Only code 0 together with AccountLogin status reports LoginResultEvent,
						// carrying getLoginUin as text. Every other code, including -50, -51 and
						// -12, sends LoginFailedEvent with an empty string.
						if (code == -50){
							UnityPlayer.UnitySendMessage("NdConnector", "LoginFailedEvent", "");
						} else if(code == -51){
							UnityPlayer.UnitySendMessage("NdConnector", "LoginFailedEvent", "");
						}else if(code == 0 && NdCommplatform.getInstance().ndGetLoginStatus() == NdLoginStatus.AccountLogin){
							UnityPlayer.UnitySendMessage("NdConnector", "LoginResultEvent", NdCommplatform.getInstance().getLoginUin().toString());
						} else if (code == -12){
							UnityPlayer.UnitySendMessage("NdConnector", "LoginFailedEvent", "");
						} else {
							UnityPlayer.UnitySendMessage("NdConnector", "LoginFailedEvent", "");
						}
					}
				});
				
				NdAppInfo appInfo = new NdAppInfo();
				appInfo.setAppId(appId);
				appInfo.setAppKey(appKey);
				appInfo.setNdVersionCheckStatus(1);
				appInfo.setCtx(mContext);
				
				// The listener passed here is the same object stored in the field, so onDestroy
				// later destroys the one the SDK holds.
				NdCommplatform.getInstance().ndInit((Activity) mContext , appInfo, mOnInitCompleteListener);				
						
				}
			});
	} 
	
	//Enter Platform
	public void LsNdEnterPlatform() {
		new Handler(Looper.getMainLooper()).post(new Runnable(){
			@Override
			public void run() {
			 	NdCommplatform.getInstance().ndEnterPlatform(0 , mContext);
				}
			});
	}
	
	
	//ShowToolBar
	public void LsNdShowToolBar() {
		new Handler(Looper.getMainLooper()).post(new Runnable(){
		@Override
		public void run() {
		 		// The toolbar is created once with mContext, and later shows reuse the same
		 		// instance.
		 		if (toolBar == null) {
					toolBar = NdToolBar.create(mContext,	3);
				}
				toolBar.show();
			}
		});
	}
	
	//HideToolBar
	public void LsNdHideToolBar() {
		new Handler(Looper.getMainLooper()).post(new Runnable(){
			@Override
			public void run() {
				if (toolBar != null) {
					toolBar.hide();
				}
				}
			});
	}	
	
	//NdSetAutoRotationFunction
	
	 public void LsNdSetAutoRotation(boolean iAuto ) {
		 // This runs directly on the calling thread, unlike most Ls* methods, and it maps the
		 // boolean to one of two orientation codes.
		 if (iAuto){
				NdCommplatform.getInstance().ndSetScreenOrientation(2);
		 }else{
				NdCommplatform.getInstance().ndSetScreenOrientation(0);			 
		 } 
		  
	 }
	
	
	//NdLogFunction
	
	public void LsNdLogin() {
		new Handler(Looper.getMainLooper()).post(new Runnable(){
			@Override
			public void run() {
				// Custom callback
					NdMiscCallbackListener.OnLoginProcessListener aListener = new NdMiscCallbackListener.OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code) {
						// Success needs both code 0 and AccountLogin status. Code 0 with any other
						// status falls through to the failure branch and is reported as "code 0".
						if(code == 0 && NdCommplatform.getInstance().ndGetLoginStatus() == NdLoginStatus.AccountLogin) {
							UnityPlayer.UnitySendMessage("NdConnector", "LoginResultEvent", NdCommplatform.getInstance().getLoginUin().toString());
						}
						else {
							String tip;
							// Code -12 gets a fixed message. Any other code gets the prefix
							// followed by the number, so code -3 yields the prefix with -3
							// appended.
							if(code == -12) {
								tip = "取消账号登录";
								UnityPlayer.UnitySendMessage("NdConnector", "LoginFailedEvent", tip);
							}
							else {
								tip = "登录失败，错误代码：" + code;
								UnityPlayer.UnitySendMessage("NdConnector", "LoginFailedEvent", tip);
							}
						}
						}
					};
					Log.e("ND", "start login");
					NdCommplatform.getInstance().ndLogin( mContext, aListener);
				}
			});
	}
	
	//NdLogout
	public void LsNdLogout() {
		new Handler(Looper.getMainLooper()).post(new Runnable(){
			@Override
			public void run() {
				
				NdCommplatform.getInstance().ndLogout(1 , mContext);	
				}
			});
		
	}
	
	//NdExit
	public void LsNdExit() {
		
		new Handler(Looper.getMainLooper()).post(new Runnable(){
			@Override
			public void run() {
			 	
		    // ExitEvent is sent only from the SDK's completion callback, so Unity hears of the
		    // exit only after the SDK page finishes.
		    NdCommplatform.getInstance().ndExit(new NdPageCallbackListener.OnExitCompleteListener(mContext) {
		 		   @Override
		 	    	public void onComplete() {
			   		UnityPlayer.UnitySendMessage("NdConnector", "ExitEvent", "");
		 	    	} 			    	
		 	    });
		 	} 			    	
		  });
		    
	}
	
	//NdUserFeedback
	public void LsNdUserFeedback() {
		
		new Handler(Looper.getMainLooper()).post(new Runnable(){
			@Override
			public void run() {
			NdCommplatform.getInstance().ndUserFeedback(mContext);
			} 			    	
		  });
		    
	}

	//NdPause
	public void LsNdPause() {
		
		new Handler(Looper.getMainLooper()).post(new Runnable(){
			@Override
			public void run() {
			 	
		    // The completion callback is empty, so Unity receives no event once the pause
		    // finishes.
		    NdCommplatform.getInstance().ndPause(new NdPageCallbackListener.OnPauseCompleteListener(mContext) {
		 		   @Override
		 	    	public void onComplete() {
		 	    	} 			    	
		 	    });
		 	} 			    	
		  });
		    
	}

	//Pay
	public void LsNdCoinPay(final String iOrderId ,final int iCoin ,final  String iInfo) {
		
		// The arguments are final so that the posted runnable can capture them; this method does
		// not report the payment result back to Unity.
		new Handler(Looper.getMainLooper()).post(new Runnable(){
			@Override
			public void run() {
				NdCommplatform.getInstance().ndUniPayForCoin(iOrderId, iCoin, iInfo, mContext);
			} 			    	
		  });
		    
	}	
	


}
