/*
 * Stores and reads string values by key in one app-private SharedPreferences file, which the
 * constructor opens once; each write or clear commits synchronously and returns whether it
 * succeeded.
 */
package com.synevio.mycity.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class UserData {
	private Context mContext;
	private static final String SP = "$Xarvia$";
	private SharedPreferences mSharedPref;

	public UserData(Context context) {
		mContext = context;
		mSharedPref = mContext.getSharedPreferences(SP, Context.MODE_PRIVATE);
	}

	public boolean setData(String key, String data) {
		SharedPreferences.Editor editor = mSharedPref.edit();
		editor.putString(key, data);
		return editor.commit();
	}

	public String getData(String key) {
		// An absent key reads as "", so it cannot be told apart from a stored empty string.
		return mSharedPref.getString(key, "");
	}

	public boolean clearSharedPreferences() {
		SharedPreferences.Editor editor = mSharedPref.edit();
		editor.clear();
		return editor.commit();
	}
}
