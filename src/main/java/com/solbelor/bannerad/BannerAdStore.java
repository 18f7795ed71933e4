/*
 * Saves one message notice as a JSON string under a single preferences key, and load hands that
 * string back to MessageNotice.parseFromJson, so the keys that save writes must match what that
 * parser reads. An empty string stands for nothing stored: clear writes it instead of removing the
 * key, and hasStored tests the length.
 */
package com.solbelor.bannerad;

import android.content.Context;

import com.solbelor.d.notice.MessageNotice;
import com.solbelor.util.prefs.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Keeps a {@link MessageNotice} that came in before it could be shown, in the
 * ads server's own JSON form, for the next start.
 */
public class BannerAdStore {
	private static final String KEY = "banner_ad_stored_message";

	public static boolean hasStored(Context ctx) {
		return PrefsStore.getString(ctx, KEY, "").length() > 0;
	}

	public static void save(Context ctx, MessageNotice notice) {
		try {
			JSONObject json = new JSONObject();
			json.put("title", notice.title);
			json.put("desc", notice.description);
			json.put("httpLink", notice.httpLink);
			json.put("msgVersion", notice.messageVersion);
			json.put("ownerPackageName", notice.ownerPackageName);
			json.put("dpn", notice.targetPackageName);

			PrefsStore.putString(ctx, KEY, json.toString());
		} catch (JSONException e) {
			// The put happens only after the JSON is built, so a failure here leaves the
			// previously stored notice as it was.
			e.printStackTrace();
		}
	}

	public static MessageNotice load(Context ctx) {
		try {
			// With nothing stored, the empty string is not valid JSON, so the constructor throws
			// and null is returned; check hasStored first.
			return MessageNotice.parseFromJson(new JSONObject(PrefsStore.getString(ctx, KEY, "")));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void clear(Context ctx) {
		PrefsStore.putString(ctx, KEY, "");
	}
}
