// Stand-in for the Facebook SDK's Session (a sign-in service, not served here): the signed-in
// Facebook user, opened by the stand-in LoginButton in place of Facebook's own login screen.
package com.facebook;

public class Session {
    private static Session activeSession;

    final String userId;
    final String email;
    private boolean opened = true;

    private Session(String userId, String email) {
        this.userId = userId;
        this.email = email;
    }

    /** Opens a session for the given user and makes it the active one. */
    public static Session openActiveSession(String userId, String email) {
        activeSession = new Session(userId, email);
        return activeSession;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Returns a String here, unlike the SDK's SessionState enum.
     */
    public String getState() {
        return opened ? "OPENED" : "CLOSED";
    }

    public void closeAndClearTokenInformation() {
        opened = false;
    }
}
