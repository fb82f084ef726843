// Stand-in for the Facebook SDK's LoginButton (a sign-in service, not served here). A click stands
// in for Facebook's own login screen: it opens the active session for the user named by the system
// properties facebook.id and facebook.email, then reports that user. With no facebook.id the
// login is cancelled and nothing is reported.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class LoginButton extends Button {
    public interface UserInfoChangedCallback {
        void onUserInfoFetched(GraphUser user);
    }

    private UserInfoChangedCallback userInfoChangedCallback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> logIn());
    }

    /**
     * Ignored here, unlike the SDK, which asks for these permissions at login.
     */
    public void setReadPermissions(List<String> permissions) {
    }

    public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
        userInfoChangedCallback = callback;
    }

    private void logIn() {
        String id = System.getProperty("facebook.id");
        if (id == null) {
            return;
        }
        String email = System.getProperty("facebook.email");
        Session.openActiveSession(id, email);
        try {
            JSONObject user = new JSONObject().put("id", id).putOpt("email", email);
            if (userInfoChangedCallback != null) {
                userInfoChangedCallback.onUserInfoFetched(() -> user);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
