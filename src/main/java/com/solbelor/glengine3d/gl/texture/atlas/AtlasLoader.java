package com.solbelor.glengine3d.gl.texture.atlas;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a TexturePacker "JSON (Array)" atlas from the assets: each frame's
 * filename is its key, frame x/y is its top-left in image pixels and w/h its
 * size; "rotated" means it is stored turned by 90 degrees.
 */
public class AtlasLoader {

	public static AtlasData load(Context context, String name)
			throws IOException, JSONException {
		InputStream is = context.getAssets().open(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = is.read(buffer)) != -1)
				out.write(buffer, 0, read);
		} finally {
			is.close();
		}

		JSONArray frames = new JSONObject(out.toString("UTF-8"))
				.getJSONArray("frames");
		AtlasData data = new AtlasData();
		for (int i = 0; i < frames.length(); i++) {
			JSONObject frame = frames.getJSONObject(i);
			JSONObject rect = frame.getJSONObject("frame");
			AtlasEntry entry = new AtlasEntry();
			entry.name = frame.getString("filename");
			entry.x = rect.getInt("x");
			entry.y = rect.getInt("y");
			entry.width = rect.getInt("w");
			entry.height = rect.getInt("h");
			entry.flipped = frame.getBoolean("rotated");
			data.entries.add(entry);
		}
		return data;
	}
}
