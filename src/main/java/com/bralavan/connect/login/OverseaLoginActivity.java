/*
 * Shows a login screen with Google, Facebook and LINE buttons. Each provider's token is put into a
 * `LoginInfo` with `loginmode` "google", "facebook" or "line" and passed to the `LoginHandler`
 * held by the SDK's login interface; success finishes the screen and failure toasts the returned
 * message. `onCreate` creates the Facebook `CallbackManager` and LINE `LoginDelegate` that
 * `onActivityResult` later relays every result to, while that method handles Google's request code
 * itself. The Google client is static so `signOutGoogle` can reach it from `GlobalLogin.destroy`.
 */
package com.bralavan.connect.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.util.ResourceUtils;
import app.util.ToastUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.ld.projectcore.base.LDActivity;
import com.ld.sdk.InitConfigManager;
import com.ld.sdk.Logger;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.linecorp.linesdk.LoginDelegate;
import com.linecorp.linesdk.LoginListener;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.oslink.connect.R;
import com.oslink.connect.databinding.ActivityOverseaLoginBinding;

import java.util.Arrays;

/**
 * des:海外登陆
 */
public class OverseaLoginActivity extends LDActivity {
    public static final String TAG = "Login--OverseaLoginActivity:";
    /**
     * Created in `setupFacebookLogin`; the Facebook button's results reach it only through the
     * relay in `onActivityResult`.
     */
    private CallbackManager callbackManager;
    /**
     * Created in `setupLineLogin`, bound to the LINE button, and also fed every activity result.
     */
    private LoginDelegate loginDelegate;//LINE


    /**
     * Delegates to `inflateBinding`, which can be overridden; the setup methods cast `binding` to
     * `ActivityOverseaLoginBinding`, so any replacement must still produce that type.
     */
    @Override
    protected ViewBinding onCreateViewBinding(@NonNull LayoutInflater layoutInflater) {
        return inflateBinding(layoutInflater);
    }

    protected ActivityOverseaLoginBinding inflateBinding(@NonNull LayoutInflater layoutInflater) {
        return ActivityOverseaLoginBinding.inflate(layoutInflater);
    }

    /**
     * Marks the Google sign-in result in `onActivityResult`; results with other codes go only to
     * the Facebook and LINE handlers.
     */
    private static final int GOOGLE_SIGN_IN_REQUEST_CODE = 9001;
    /**
     * Reassigned on every `onCreate`, so it always holds the client of the most recently created
     * login screen.
     */
    public static GoogleSignInClient googleSignInClient;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // None of these four setup steps starts a sign-in; they only register listeners and
        // clients, so a provider flow begins only when a button is tapped.
        setupClickListeners();
        configureGoogleSignIn();
        setupFacebookLogin();
        setupLineLogin();



    }

    /**
     * Time in milliseconds of the last press that showed the exit hint; 0 until the first press.
     */
    private long lastBackPressTime;


    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // lastBackPressTime starts at 0, so the first press always shows the hint. A second press
        // within 3 s calls ActivityUtils.finishAllActivities(). A slower press shows the hint again and restarts
        // the window.
        if (currentTime - lastBackPressTime > 3000) { // 3000ms = 3s
            lastBackPressTime = currentTime;
            ToastUtils.show(getString(R.string.click_again_exit));
        } else {
            ActivityUtils.finishAllActivities(); // Close the app
        }
    }
    /**
     * Configures the LINE button with a channel id, app-to-app authentication, the PROFILE scope
     * only and the shared delegate, then listens for its result.
     */
    private void setupLineLogin() {

        loginDelegate = LoginDelegate.Factory.create(); // Create LINE login handler
        ((ActivityOverseaLoginBinding) binding).lineLoginButton.setChannelId("YOUR_LINE_CHANNEL_ID"); // Set Channel ID
        ((ActivityOverseaLoginBinding) binding).lineLoginButton.enableLineAppAuthentication(true); // Enable app authentication
        ((ActivityOverseaLoginBinding) binding).lineLoginButton.setAuthenticationParams(
                new LineAuthenticationParams.Builder()
                        .scopes(Arrays.asList(Scope.PROFILE))
                        .build()
        );
        ((ActivityOverseaLoginBinding) binding).lineLoginButton.setLoginDelegate(loginDelegate); // Bind LoginDelegate

        ((ActivityOverseaLoginBinding) binding).lineLoginButton.addLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(@NonNull LineLoginResult result) {
                Logger.logFormatted(TAG,"onLoginSuccess: " + result);
                LoginInfo info = new LoginInfo();
                // The LINE access-token string becomes the `auth` value sent to the login handler.
                info.auth = result.getLineCredential().getAccessToken().getTokenString();
                info.loginmode = "line";
                // The result callback hides the loading state, finishes the screen on success and
                // otherwise toasts the handler's message.
                InitConfigManager.getInstance().getLoginInterface().getLoginHandler().login(OverseaLoginActivity.this, info, (handler, isSuccess, msg) -> {
                    hideLoading();
                    if (isSuccess) {
                        finish();
                    } else {
                        ToastUtils.show(msg);
                    }
                });


            }

            @Override
            public void onLoginFailure(@NonNull LineLoginResult result) {
                Logger.logFormatted(TAG,"onLoginFailure: " + result);
                ToastUtils.show(result.getNonce());

            }

        });
    }

    /**
     * The button's callback fires only after `onActivityResult` passes the Facebook result to
     * `callbackManager`.
     */
    private void setupFacebookLogin() {
        // Initialize Facebook callbackManager
        callbackManager = CallbackManager.Factory.create();
        ((ActivityOverseaLoginBinding) binding).facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult mFacebookResult) {
                Logger.logFormatted(TAG,"initFB: onSuccess ");
                LoginInfo info = new LoginInfo();
                // The Facebook access token string is sent as `auth`, handled the same way as the
                // LINE success path.
                info.auth = mFacebookResult.getAccessToken().getToken();
                info.loginmode = "facebook";
                InitConfigManager.getInstance().getLoginInterface().getLoginHandler().login(OverseaLoginActivity.this, info, (handler, isSuccess, msg) -> {
                    hideLoading();
                    if (isSuccess) {
                        finish();
                    } else {
                        ToastUtils.show(msg);
                    }
                });
            }

            @Override
            public void onCancel() {
                Logger.logFormatted(TAG,"initFB: onCancel ");
                ToastUtils.show("Cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Logger.logFormatted(TAG,"initFB: onError " + error);
                ToastUtils.show(error.getLocalizedMessage());
            }
        });
    }
    private void setupClickListeners() {
        ((ActivityOverseaLoginBinding) binding).googleLoginButton.setOnClickListener(this::onGoogleLoginClick);
    }

    private void onGoogleLoginClick(View view) {
        startGoogleSignIn();
    }


    /**
     * Shows the loading state before launching Google's sign-in screen; `handleGoogleSignInResult`
     * hides it once the result returns.
     */
    private void startGoogleSignIn() {
        showLoading(ResourceUtils.getString(R.string.logining));
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, GOOGLE_SIGN_IN_REQUEST_CODE);
    }

    /**
     * An ID token is requested for the `default_web_client_id` resource, and that ID token is what
     * gets sent as `auth`.
     */
    private void configureGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestProfile()
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Static and null-checked so it can be called even when no login screen has been created yet.
     */
    public static void signOutGoogle() {
        Logger.logFormatted(TAG,"login google signOut");
        if (googleSignInClient != null) {
            googleSignInClient.signOut();
        }
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // `getResult` throws `ApiException` for a failed task, which sends cancellations and
            // errors to the catch branch and its localized message.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (completedTask.isSuccessful()) {
                Logger.logFormatted(TAG,"login google success(1)");
                String token = account.getIdToken();
                LoginInfo info = new LoginInfo();
                info.auth = token;
                info.loginmode = "google";
                // `handleLoginResult` matches the handler callback's (context, success, message)
                // shape.
                InitConfigManager.getInstance().getLoginInterface().getLoginHandler().login(this, info, this::handleLoginResult);
            } else {
                Logger.logFormatted(TAG,"login google fail(1)");
                ToastUtils.show(ResourceUtils.getString(R.string.login_fail));
            }
        } catch (ApiException s) {
            Logger.logFormatted(TAG,"login google fail(2) ==> " + s);
            ToastUtils.show(s.getLocalizedMessage());
        }
        // Runs after either branch, so the loading state is hidden even when sign-in failed or
        // threw.
        hideLoading();

    }

    /**
     * The context argument is not needed; only the success flag and message decide whether to
     * finish or toast.
     */
    private void handleLoginResult(Context context,Boolean isSuccess, String msg) {
        if (isSuccess) {
            finish();
        } else {
            ToastUtils.show(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to both the Facebook and LINE handlers whatever its request code;
        // each library decides whether the code is its own.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        loginDelegate.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE) {
            // `getSignedInAccountFromIntent` turns the returned intent into a task that the
            // handler reads.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
    }

}
