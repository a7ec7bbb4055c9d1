/*
 * Hosts the game. It sets up a full-screen window, records the display size, installs a GCanvas as
 * its view, and then initialises the purchase SDK. Pause, resume and stop all call
 * GCanvas.me.showNotify, which puts the game into its pause state. The back key becomes a state
 * move chosen by GCanvas.gameStatus, and the volume keys change the music stream in steps of 2.
 * Dialogs for exit, about and help, and a static pay entry point that reports billing results
 * through Message, complete it.
 */
package com.calvano.bug.mm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class GameActivity extends Activity{
	static GameActivity instance;
	static int gameIndex;
	public static Context context;
	GCanvas displayable;
	public static int screenWidth;
	public static int screenHeight;
	public static AudioManager audiomanage;
	public static TelephonyManager mTelephonyManager;
	static short sleepTime=30;
	public static GameActivity me;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		// Window flags and the no-title feature must be set before setContentView, as Android
		// requires for requestWindowFeature.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
											WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		// Must be set before GCanvas is built, because its constructor derives its scale factors
		// from these values.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		context=this;
		me=this;
		try
		{
			// On IOException no view is set and the trace is only printed.
			setContentView(new GCanvas(context));
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		// 初始化计费SDK
		initSDK();
		
	}
	@Override
	protected void onPause()
	{
		// All three lifecycle hooks pause the game, so returning to the app lands on the pause
		// screen.
		GCanvas.me.showNotify();
		super.onPause();
	}
	@Override
	protected void onResume()
	{
		GCanvas.me.showNotify();
		super.onResume();
	}
	@Override
	protected void onStop()
	{
		GCanvas.me.showNotify();
		super.onStop();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	public void startApp()
	{
		
	}
	
	public void pauseApp()
	{
	}
	
	public void destroyApp(boolean unconditional)
	{
	
	}
	
	public static void quitApp()
	{
		System.exit(0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Repeats are ignored, so holding back acts once; states not listed do nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			switch(GCanvas.gameStatus)
			{
			case GCanvas.ST_MENU:
			{
				GCanvas.sound.playMusicFromSoundPool(28);
				 exitGame();
			}
			break;
			case GCanvas.ST_SHOP:
			{
				GCanvas.sound.playMusicFromSoundPool(28);
				Engine.toNextStatus(Engine.TO_SHOPBACK);
			}
			break;
			case GCanvas.ST_RANK:
			{
				// Back acts only when Rank.status is 2 or 4; other statuses ignore it.
				if(Rank.status == 2)
				{
					Rank.toMidMenu();
					GCanvas.sound.playMusicFromSoundPool(16);
				}
				else if(Rank.status == 4)
				{
					Rank.midMenuBack();
					GCanvas.sound.playMusicFromSoundPool(16);
				}
			}
			break;
			case GCanvas.ST_SELECTRANK:
			{
				GCanvas.sound.playMusicFromSoundPool(28);
				Engine.toNextStatus(Engine.TO_MENU);
			}
			break;
			}
		
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			// Steps of 2, clamped at 0. CurVol is read back from AudioManager, which holds the
			// level actually applied.
			GCanvas.currentVol = GCanvas.currentVol - 2;
			if (GCanvas.currentVol <= 0)
				GCanvas.currentVol = 0;
			audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, GCanvas.currentVol, AudioManager.FLAG_PLAY_SOUND);
			GCanvas.CurVol = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			GCanvas.MaxVol = audiomanage
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// If both sound flags are off, volume up first restores sound from level 0, so one
			// press gives level 2 and restarts the music.
			if(!Sound.isPlayBG&&!Sound.isPlayEffect)
			{
				GCanvas.currentVol = 0;
				Sound.isPlayBG = true;
				Sound.isPlayEffect = true;
			}
			GCanvas.currentVol = GCanvas.currentVol + 2;
			// Music resumes only on the step from 0 to 2.
			if(GCanvas.currentVol==2)
			{
				Sound.playCurMusic();
			}
			// Clamped to the stream's maximum, which is read fresh on each press.
			if (GCanvas.currentVol > GCanvas.MaxVol)
				GCanvas.currentVol = GCanvas.MaxVol;
			audiomanage.setStreamVolume(
				AudioManager.STREAM_MUSIC, GCanvas.currentVol, AudioManager.FLAG_PLAY_SOUND);
			GCanvas.CurVol = audiomanage
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		// Every key is consumed, so the system never handles back or volume itself.
		return true;
	}
	public void exitGame()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出吗?");

		builder.setTitle("感谢使用《虫虫敢死队》");
		
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();

				// Ends the process directly instead of finishing the activity.
				System.exit(0);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
		
	}
	
	/**
	 * 绘制关于游戏介绍
	 */
	public void drawAbout()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("关于");
		builder.setMessage
		(
		"开发商：示例互动工作室\n"+
		"示例互动工作室拥有\n" +
		"《虫虫敢死队》游戏的软件著作\n"+
		"权，示例互动工作室\n" +
		"同时负责处理本游戏运营的相关\n"+
		"客户服务及技术支持。\n"+
		"客服电话：\n"+
		"000-00000000\n"+
		"客服邮箱：\n"+
		"service@mail.example"
		);
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				GCanvas.sound.playMusicFromSoundPool(28);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * 绘制帮助
	 */
	public void drawHelp()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("帮助");
		builder.setMessage
		(
		"1、点击击杀虫子，保护餐盘中的食物\n"+
		"2、使用不同的道具可以更有效的保护蛋糕"
		);
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				GCanvas.sound.playMusicFromSoundPool(28);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	public void showToast(String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
	
	// 注册应用
		private static final String APPID = "YOUR_APP_ID";
		private static final String APPKEY = "YOUR_APP_KEY";
		
		private Purchase purchase = Purchase.getInstance();
		private OnPurchaseListener listener;

		private void initSDK() {
			purchase = Purchase.getInstance();
			purchase.setAppInfo(APPID, APPKEY);
			listener = new myListener();
			purchase.init(GameActivity.this, listener);
		}

		/**
		 * Static entry point that relies on me, set in onCreate. The result arrives later in
		 * myListener.onBillingFinish.
		 */
		static public void pay(String paycode)
		{
			System.out.println("paycode:::     "+paycode);
			me.purchase.order(GameActivity.me, paycode, me.listener);
		}
		
		class myListener implements OnPurchaseListener{

			@Override
			public void onAfterApply() {}

			@Override
			public void onAfterDownload(){}

			@Override
			public void onBeforeApply(){}

			@Override
			public void onBeforeDownload(){}

			@Override
			public void onBillingFinish(int info, HashMap hashMap) {
				System.out.println("code  "+info);
				// Codes 102 and 104 count as success only with a non-blank Paycode; a blank one
				// returns without reporting success or failure. Any other code reports failure.
				if(info==102 || info == 104) {
					String paycode=(String) hashMap.get("Paycode");
					if(paycode==null||paycode.trim().length()==0)
						return;
					else
					{
						System.out.println("订购成功  "+paycode);
						Message.sendSucess();
					}
						
				}
				else
				{
					System.out.println("订购失败  ");
					Message.sendfaile();
				}
			}

			@Override
			public void onInitFinish(int code) {
				// The init result code is only logged.
				System.out.println("init finish");
			}

			@Override
			public void onQueryFinish(int code, HashMap hashMap){}

			@Override
			public void onUnsubscribeFinish(int code){}
		}
}
