// Stand-in for the Umeng push SDK's UMessage: a push payload parsed from its JSON ({"body":{"title","text"},"extra":{...}}).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String title, text;
    public Map<String, String> extra;

    /**
     * Reads only title, text and extra; Umeng's UMessage also parses other body fields.
     */
    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        JSONObject ex = json.optJSONObject("extra");
        if (ex != null) {
            extra = new HashMap<>();
            for (Iterator<String> it = ex.keys(); it.hasNext(); ) {
                String k = it.next();
                extra.put(k, ex.getString(k));
            }
        }
    }
}
