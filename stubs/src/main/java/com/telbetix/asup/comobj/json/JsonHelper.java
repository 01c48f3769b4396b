// Stand-in for the maker's com.telbetix.asup.comobj.json.JsonHelper (not published): gives the
// Gson that JsonSocketClient uses for the one-line JSON requests and replies.
package com.telbetix.asup.comobj.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonHelper {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public static Gson getGson() {
		return GSON;
	}
}
