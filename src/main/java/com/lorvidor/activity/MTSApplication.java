/*
 * Runs at process start to pick the app language from the stored "lang" preference, apply that
 * locale and obtain the two socket managers with this application as context. It keeps a
 * process-wide static online flag that any code can set or read, and exposes itself through the
 * static instance field. exitApp closes both socket connections, clears instance and kills the
 * process; onTerminate routes to it.
 */
package com.lorvidor.activity;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lorvidor.Protocol.Socket.SocketManager;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.LocaleUtil;
import com.lorvidor.Util.Utils;

import java.util.Locale;

public class MTSApplication extends Application {
	private static final String TAG = MTSApplication.class.getSimpleName();

	// singleton
	public static MTSApplication instance;

	/**
	 * Volatile so a flag written under setOnline's lock is seen by isOnline's unsynchronized reads
	 * on other threads.
	 */
	private static volatile boolean mIsOnline = false;

	private Context mContext = null;

	public void setContext(Context mContext) {
		this.mContext = mContext;
	}

	public Context getContext() {
		return mContext;
	}

	public synchronized static void setOnline(boolean online) {
		mIsOnline = online;
	}

	public static boolean isOnline() {
		return mIsOnline;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be filled before the preference read below, which reads from
		// Constant.sharedPreferences; an already-set value is kept.
		if (Constant.sharedPreferences == null) {
			Constant.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		}
		int enableMarket = Utils.loadIntegerPreferences(Constant.sharedPreferences, "lang");
		Log.d(TAG, "lang " + enableMarket);

		// Any value other than kLang_EN or kLang_KR falls through to Vietnamese, so an unknown or
		// unsaved value gives Language "V" and locale "vi".
		if(enableMarket == Constant.kLang_EN){
			Constant.Language="E";
			LocaleUtil.setLocale(Locale.ENGLISH);
		}else if(enableMarket == Constant.kLang_KR){
			Constant.Language="K";
			LocaleUtil.setLocale(Locale.KOREAN);
		}else{
			Constant.Language="V";
			LocaleUtil.setLocale(new Locale("vi"));
		}
		 
		// Runs after setLocale so the application's resources pick up the chosen locale before any
		// screen loads.
		LocaleUtil.updateConfig(this, getBaseContext().getResources()
				.getConfiguration());

		instance = this;
		mContext = getApplicationContext();
		SocketManager.getInstance(MTSApplication.this);
		SocketManagerAuto.getInstance(MTSApplication.this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the chosen locale on every configuration change, so a rotation or system
		// change does not revert resources to the device language.
		LocaleUtil.updateConfig(this, newConfig);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		this.exitApp();
	}

	/**
	 * Closes both connections before clearing instance; killProcess ends the process, so nothing
	 * placed after it would run.
	 */
	public void exitApp() {
		SocketManager.getInstance(MTSApplication.this).closeConnection();
		SocketManagerAuto.getInstance(MTSApplication.this).closeConnection();
		instance = null;

		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
