/*
 * Keeps values in a synchronized in-memory map in front of PrefsStore. A get on a missing key
 * reads PrefsStore and caches the result, default included. Puts only touch the map, and saveAll
 * later writes each entry according to its runtime type.
 */
package com.solbelor.newslash2.storage;

import android.content.Context;

import com.solbelor.util.prefs.PrefsStore;

import java.util.HashMap;

public class ValueCache {
	/**
	 * Shared by all methods; each access locks on this map, so reads and writes from several
	 * threads don't interleave.
	 */
	private HashMap<String, Object> values = new HashMap<String, Object>();
	
	public void putLong(String name, long value){
		synchronized(values){
			values.put(name, value);
		}
	}
	
	
	public long getLong(Context context, String name, long defaultValue){
		long value;
		synchronized(values){
			Object valObj;		
			valObj = values.get(name);
						
			// First read: load from storage and cache the result, so later reads and saveAll use
			// this value.
			if (valObj == null){
				value = PrefsStore.getLongEncoded(context, name, defaultValue);
				values.put(name, value);
			}else{
				if (valObj instanceof Long){
					value = (Long)valObj;
				}else{
					// A key cached under another type is read from storage on every call and is
					// not cached.
					value = PrefsStore.getLongEncoded(context, name, defaultValue);
				}
			}
		}
		return value;

	}
	
	
	public void putInt(String name, int value){
		synchronized(values){
			values.put(name, value);
		}
			
	}
	
	public int getInt(Context context, String name, int defaultValue){
	
		int value;
		synchronized(values){
			Object valObj;
		
			valObj = values.get(name);
			
				
			if (valObj == null){
				value = PrefsStore.getInt(context, name, defaultValue);
				values.put(name, value);
			}
			else{
				if (valObj instanceof Integer){
					value = (Integer)valObj;
				}else{
					value = PrefsStore.getInt(context, name, defaultValue);
				}
			}
		}
		return value;
	}
	
		
	public void putBoolean(String name, boolean value){
		synchronized(values){
			values.put(name, value);			
		}
					
	}
	
	public boolean getBoolean(Context context, String name, boolean defaultValue){
	
		boolean value;
		synchronized(values){
			Object valObj;				
			valObj = values.get(name);
			if (valObj == null){
				value = PrefsStore.getBoolean(context, name, defaultValue);
				values.put(name, value);
			}
			else{
				if (valObj instanceof Boolean){
					value = (Boolean)valObj;
				}else{
					value = PrefsStore.getBoolean(context, name, defaultValue);					
				}
			}
		}
		return value;
	}
	

	public void saveAll(Context context){
		synchronized(values){
			// Every entry is written, including ones that were only read; the lock keeps puts out
			// during the loop.
			for (String key: values.keySet()){
				Object value;
				
				value = values.get(key);
				if (value instanceof Integer ){
					PrefsStore.putInt(context, key, (Integer)value);
				}else if (value instanceof Float){
					PrefsStore.putFloat(context, key, (Float)value);
				}else if (value instanceof Boolean){
					PrefsStore.putBoolean(context, key, (Boolean)value);
				}else if (value instanceof Long){
					// Longs go through the encoded variant, matching the read in getLong.
					PrefsStore.putLongEncoded(context, key, (Long)value);
				}
			}			
		}
	}
}
