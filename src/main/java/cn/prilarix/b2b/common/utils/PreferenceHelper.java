/*
 * Singleton over the private preferences file hylh, opened with the application context so that no
 * Activity is held. The preferences object is static and each put or get checks it: while it is
 * null, puts do nothing and gets return the caller's default.
 */
package cn.prilarix.b2b.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper{
	private static SharedPreferences prefs;
	private static PreferenceHelper instance;
	private PreferenceHelper(){}
	private PreferenceHelper(Context context){
		prefs = context.getSharedPreferences("hylh", Context.MODE_PRIVATE);
	}
	
	public static PreferenceHelper getInstance(Context context){
		Context appContext = context.getApplicationContext();
		// Rebuilds the instance when either static is missing; otherwise the existing instance is
		// returned as it is.
		if(prefs == null || instance == null){
			instance = new PreferenceHelper(appContext);
		}
		return instance;
	}
	
	/**
	 * The context parameter is unused; the key is removed from the shared file and committed at
	 * once.
	 */
	public void remove(Context context,String key)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();
	}
	
	public void putInt(String key, int value)
	{
		// Each put opens its own editor and commits it, so a run of puts writes once per key, each
		// write finished before the call returns.
		if(null!=prefs)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}
	
	public void putLong(String key, long value)
	{
		if(null!=prefs)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}
	
	public void putString(String key, String value)
	{
		if(null!=prefs)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
	
	public void putBoolean(String key, boolean value)
	{
		if(null!=prefs)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}
	
	public int getInt(String key, int defValue)
	{
		if(null!=prefs)
			return prefs.getInt(key, defValue);
		else
			return defValue;
	}
	
	public long getLong(String key, long defValue)
	{
		if(null!=prefs)
			return prefs.getLong(key, defValue);
		else
			return defValue;
	}
	
	public String getString(String key, String defValue)
	{
		if(null!=prefs)
			return prefs.getString(key, defValue);
		else
			return defValue;		
	}
	
	public boolean getBoolean(String key, boolean defValue)
	{
		if(null!=prefs)
			return prefs.getBoolean(key, defValue);
		else
			return defValue;
	}
}
