// Stand-in for the Facebook SDK's Graph Request (a sign-in service, not served here). The answers
// come from the session's user: "me" gives id and e-mail (none when the user gave none),
// "me/ids_for_business" gives {"data":[{"id":...}]}; a closed session answers with an error.
// The callback comes on the main thread, as the real SDK's does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    private final Session session;
    private final String graphPath;
    private final Callback callback;

    /**
     * Parameters and httpMethod are ignored here, unlike the Facebook SDK, which sends them with
     * the request.
     */
    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public void executeAsync() {
        final Response response = execute();
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }

    private Response execute() {
        if (session == null || !session.isOpened()) {
            return new Response(null, new FacebookRequestError("session is closed"));
        }
        try {
            JSONObject answer = new JSONObject();
            if ("me".equals(graphPath)) {
                answer.put("id", session.userId);
                if (session.email != null) {
                    answer.put("email", session.email);
                }
            } else if ("me/ids_for_business".equals(graphPath)) {
                answer.put("data", new JSONArray().put(new JSONObject().put("id", session.userId)));
            } else {
                return new Response(null, new FacebookRequestError("unknown path " + graphPath));
            }
            return new Response(() -> answer, null);
        } catch (JSONException e) {
            return new Response(null, new FacebookRequestError(e.getMessage()));
        }
    }
}
