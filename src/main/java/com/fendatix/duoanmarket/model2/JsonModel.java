/*
 * Base for the JSON-backed models: each getter reads one key and returns a fixed default instead
 * of throwing.
 */
package com.fendatix.duoanmarket.model2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonModel {
	/**
	 * isNull is true for a missing key or a JSON null; in that case, or when the value cannot be
	 * converted, the default is returned and the exception is only printed.
	 */
	public String getString(JSONObject json,String name){
		String val = null;
		if(!json.isNull(name)){
			try {
				val = json.getString(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return val;
	}
	/**
	 * The default here is -1, while getLong and getDouble return 0, so a caller can tell a missing
	 * int from a stored 0.
	 */
	public int getInt(JSONObject json,String name){
		int val = -1;
		if(!json.isNull(name)){
			try {
				val = json.getInt(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return val;
	}
	public long getLong(JSONObject json,String name){
		long val = 0;
		if(!json.isNull(name)){
			try {
				val = json.getLong(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return val;
	}
	public double getDouble(JSONObject json, String name){
		double val = 0;
		if(!json.isNull(name)){
			try {
				val = json.getDouble(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return val;		
	}
	/**
	 * Returns false when the key is absent, so a missing flag reads the same as false.
	 */
	public boolean getBoolean(JSONObject json, String name){
		boolean val = false;
		if(!json.isNull(name)){
			try {
				val = json.getBoolean(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return val;			
	}
}
