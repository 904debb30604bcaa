// Stand-in for the LINE SDK's login button (a sign-in service): there is no LINE service here, so a click refuses and each login listener gets onLoginFailure.
package com.linecorp.linesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.linecorp.linesdk.LoginDelegate;
import com.linecorp.linesdk.LoginListener;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private final List<LoginListener> listeners = new ArrayList<>();

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            LineLoginResult refused = new LineLoginResult("LINE sign-in is not available");
            for (LoginListener listener : new ArrayList<>(listeners)) {
                listener.onLoginFailure(refused);
            }
        });
    }

    // The channel, app-to-app login, scopes and delegate configure a login that never starts here.
    public void setChannelId(String channelId) {
    }

    public void enableLineAppAuthentication(boolean enable) {
    }

    public void setAuthenticationParams(LineAuthenticationParams params) {
    }

    public void setLoginDelegate(LoginDelegate delegate) {
    }

    public void addLoginListener(LoginListener listener) {
        listeners.add(listener);
    }
}
