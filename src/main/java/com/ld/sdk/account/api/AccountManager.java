/*
 * Keeps one process-wide account state for the SDK. init resolves the game and channel ids,
 * configures the ApiClient singleton and requests the server configuration. Login then stores a
 * Session, and later calls read its sessionId and loginInfo token. Most public methods hand a
 * request to ApiClient with an anonymous callback and turn the reply into a listener callback,
 * mostly using 1000 for success, 1001 for network or server failure and 1004 for rejected input.
 * Caches of messages, gift packages and reservations live in fields that login and logout reset.
 * init must succeed before login, register and most queries, and many account calls dereference
 * session, so they need a prior login.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.BespeakResult;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.account.api.result.GameInfoResult;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.api.result.LdBitResultInfo;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.api.result.SyncUserInfoResult;
import com.ld.sdk.account.api.result.VerifyCardIdResultInfo;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.entry.info.VipInfo;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.ld.sdk.account.listener.BirthdayCardListener;
import com.ld.sdk.account.listener.CouponCallback;
import com.ld.sdk.account.listener.GameInfoListener;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.account.listener.LdBitDetailsListener;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.account.listener.PackageCallback;
import com.ld.sdk.account.listener.ReceiveGiftCallback;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;
import com.ld.sdk.account.listener.VerifyCodeCallback;
import com.ld.sdk.account.listener.VipInfoListener;

import storage.SessionStore;
import com.ld.util.ChannelConfigReader;
import com.ld.util.ExternalUserMap;
import com.ld.util.Logger;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Obtained only through getInstance. Apart from instance creation, no field is guarded by a lock,
 * and fields are written both by callers and by request callbacks.
 */
@SuppressWarnings("unchecked")
public class AccountManager {
	private static final String TAG = "AccountMgr";
	/**
	 * Bundle.getInt returns this default when a manifest key is missing or its value is not an
	 * int, so it marks an id that has to be read again as a string.
	 */
	private static final int NO_ID = -1;
	private static AccountManager instance;

	/**
	 * Current user's session. It is null until autoLogin or handleLoginResult sets it, and logout
	 * keeps it with isLogin set to false.
	 */
	private Session session;
	/**
	 * Becomes true after a successful init response, or at once when InitInfo.isAutoInit is set,
	 * before the server has answered.
	 */
	private boolean isInit = false;
	/**
	 * Only read from manifest meta-data, so it stays false when the ids come from InitInfo.
	 */
	private boolean closeBaidu;
	/**
	 * Callers waiting for the single outstanding init request. dispatchResult answers and drains
	 * them together.
	 */
	private List<RequestListener> pendingInitListeners = new ArrayList<>();
	/**
	 * True only while the init request is in flight, so that further init calls just queue their
	 * listener instead of sending a second request.
	 */
	private boolean initRequested = false;
	/**
	 * uid of the last login or register. The next login compares against it to decide whether
	 * caches are cleared, and SMS and id-card requests send it, even before login when it may
	 * still be null.
	 */
	private String uid;
	/**
	 * The three ids are empty strings until init resolves them, and ApiClient.init receives them
	 * as they are at that point.
	 */
	private String gameId = "";
	private String channel = "";
	private String sunChannel = "";

	/**
	 * Caches filled by request callbacks and reset at logout; clearData empties only msgList and
	 * receivedPackages.
	 */
	private List<AccountMsgInfo> msgList;
	private List<PackageResultInfo.DataBean.ReceivedlistBean> receivedPackages;
	private List<PackageResultInfo.DataBean.ReceivedlistBean> unreceivedPackages;
	/**
	 * Server configuration from a successful init. It is null before that, and the getters below
	 * fall back to 0, false or null.
	 */
	private InitResult initResult;
	private LoginListener loginListener;
	/**
	 * Listeners waiting for one shared getDetails request; it is non-empty exactly while that
	 * request is pending.
	 */
	private List<LdBitDetailsListener> detailsListeners;
	private Context mContext;
	/**
	 * Reserved ids kept as strings, compared by isBespeak against the decimal form of an int id.
	 */
	private List<String> bespeakList;
	private int regType;

	/**
	 * Lazily creates the single instance; synchronized so that two first callers cannot create two
	 * managers.
	 */
	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	public boolean isLogin() {
		return session != null && session.isLogin;
	}

	public boolean isInit() {
		return isInit;
	}

	public boolean isPayVerifyCard() {
		// True only when the server configuration sets ispaylimit to exactly 1.
		return initResult != null && initResult.ispaylimit == 1;
	}

	public String getGameId() {
		return gameId;
	}

	public String getChannelId() {
		return channel;
	}

	public String getSunChannelId() {
		return sunChannel;
	}

	public InitResult getInitResult() {
		return initResult;
	}

	public boolean isUpdate() {
		return initResult != null && initResult.isupdate == 1;
	}

	public int getUpdateVersionCode() {
		// Before init completes this is 0, which callers see the same as a server that sent no
		// version.
		return initResult != null ? initResult.appcode : 0;
	}

	public String getUpdateDownloadUrl() {
		return initResult != null ? initResult.appdownloadurl : null;
	}

	public void cancelLogin() {
		// Cancels by the "login" tag, the same tag that the password-login callback cancels after
		// its response.
		ApiClient.getInstance(mContext).cancelRequest("login");
	}

	public int getRealAuth() {
		return initResult != null ? initResult.isrealauth : 0;
	}

	public boolean isCloseBaidu() {
		return closeBaidu;
	}

	public String getUserToken() {
		// Returns an empty string rather than null when there is no session or no sign, so callers
		// can concatenate it safely.
		return (session != null && session.sign != null ? session.sign : "");
	}

	public String getUserId() {
		return (session != null && session.sessionId != null ? session.sessionId : "");
	}

	public int getRegType() {
		return regType;
	}

	/**
	 * Prefers the in-memory session. Otherwise it returns the first stored session without making
	 * it current or logged in, and returns null when the store is empty.
	 */
	public Session getCurSession() {
		if (session != null) {
			return session;
		}
		Session[] allSessions = SessionStore.getInstance(mContext).getAllSessions();
		if (allSessions == null || allSessions.length < 1) {
			return null;
		}
		return allSessions[0];
	}

	/**
	 * Adopts a stored session locally with no server call, and refuses with false when someone is
	 * already logged in. The argument must be non-null because its sessionId is read straight
	 * away.
	 */
	public boolean autoLogin(Session session) {
		if (isLogin()) {
			return false;
		}
		this.session = session;
		uid = this.session.sessionId;
		this.session.isLogin = true;
		return true;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Ids are resolved in this order: InitInfo or the manifest meta-data, then
	 * ChannelConfigReader, then ExternalUserMap. Each later source overrides channel and
	 * sunChannel when its value splits into at least two parts. Every queued listener receives the
	 * same final code.
	 */
	public void init(Context context, InitInfo initInfo, final RequestListener listener) {
		// An initialised manager answers at once without queuing; with isAutoInit this already
		// happens while the first request is still pending.
		if (isInit()) {
			listener.callback(1000, "初始化成功");
			return;
		}

		// The listener is queued before validation, so parameter and configuration errors reach it
		// through dispatchResult like server results do.
		pendingInitListeners.add(listener);
		if (initRequested) {
			return;
		}

		// A missing or empty appSecret fails every queued listener with 1004 before any state is
		// touched, so a corrected call can start over.
		if (initInfo == null || initInfo.appSecret == null || initInfo.appSecret.equals("")) {
			dispatchResult(1004, "参数错误！");
			return;
		}

		mContext = context;
		// Obtains the session store once with the init context; the returned instance is not kept.
		SessionStore.getInstance(context);
		AppConfig2.getInstance().updateFromInitInfo(initInfo);

		if (initInfo.gameId == null || initInfo.gameId.equals("")) {
			// Fall back to the ids declared as manifest meta-data
			try {
				PackageManager packageManager = context.getPackageManager();
				if (packageManager != null) {
					// Missing meta-data (packageManager or metaData null) raises no error here,
					// and the ids then stay empty.
					ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
					if (applicationInfo != null && applicationInfo.metaData != null) {
						// Numeric meta-data values arrive as ints. For example, a value of 123
						// gives ldcardid 123, while a text value gives NO_ID and sends all three
						// ids down the string path below.
						int ldcardid = applicationInfo.metaData.getInt("LD_GAME_ID", NO_ID);
						int card_id = applicationInfo.metaData.getInt("GAME_ID", NO_ID);
						// LD_GAME_ID wins, and GAME_ID is used only when LD_GAME_ID is absent as
						// an int.
						if (ldcardid == NO_ID) {
							ldcardid = card_id;
						}
						int chan_id = applicationInfo.metaData.getInt("CHANNEL_ID", NO_ID);
						int tc_id = applicationInfo.metaData.getInt("SUN_CHANNEL_ID", NO_ID);
						// If any of the three ints is missing, all three are re-read as strings.
						// getString yields the default for a key whose value is an int, so mixed
						// int and string ids end up in the empty-id check below.
						if (ldcardid == NO_ID || chan_id == NO_ID || tc_id == NO_ID) {
							gameId = applicationInfo.metaData.getString("LD_GAME_ID", "");
							if (gameId.equals("")) {
								gameId = applicationInfo.metaData.getString("GAME_ID", "");
							}
							channel = applicationInfo.metaData.getString("CHANNEL_ID", "");
							sunChannel = applicationInfo.metaData.getString("SUN_CHANNEL_ID", "");
						} else {
							gameId = String.valueOf(ldcardid);
							channel = String.valueOf(chan_id);
							sunChannel = String.valueOf(tc_id);
						}
						closeBaidu = applicationInfo.metaData.getBoolean("LD_CLOSE_BAIDU", false);
						// Any id still empty fails all queued listeners with 2000. initRequested
						// is still false, so a later init can retry.
						if (gameId.equals("") || channel.equals("") || sunChannel.equals("")) {
							dispatchResult(2000, "游戏渠道配置错误！");
							return;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				dispatchResult(2001, "游戏渠道配置异常！");
				return;
			}
		} else {
			// Ids given in InitInfo are taken as they are; only gameId is checked for emptiness.
			gameId = initInfo.gameId;
			channel = initInfo.channel;
			sunChannel = initInfo.sunChannel;
		}

		// "channel-subchannel" overrides, if present
		String channelId = ChannelConfigReader.readChannel(context);
		// Example: "12-34" sets channel to 12 and sunChannel to 34, and "12-34-56" ignores the
		// third part. A value without a dash leaves both unchanged, and gameId is never overridden
		// here.
		if (channelId != null && !channelId.equals("")) {
			String[] channelIds = channelId.split("-");
			if (channelIds.length >= 2) {
				channel = channelIds[0];
				sunChannel = channelIds[1];
			}
		}

		// Looked up by the app's own package name and applied after the channel file, so this
		// value wins when both are present.
		String userChannel = ExternalUserMap.getFromExternalMap(mContext, mContext.getPackageName());
		if (userChannel != null && !userChannel.equals("")) {
			String[] ids = userChannel.split("-");
			if (ids.length >= 2) {
				channel = ids[0];
				sunChannel = ids[1];
			}
		}

		Logger.log(TAG, "gameId:" + gameId);
		Logger.log(TAG, "channelId:" + channel);
		Logger.log(TAG, "sunChannelId:" + sunChannel);

		// ApiClient must hold the ids and secret before any request below is built.
		ApiClient.getInstance(context).init(gameId, channel, sunChannel, initInfo.appSecret);

		// Auto-init lets login and other calls through before the server answers, while initResult
		// stays null until onInitResponse stores it.
		if (initInfo.isAutoInit) {
			isInit = true;
		}

		// Set only after every early return, so a failed validation never blocks later init calls.
		initRequested = true;
		ApiClient.getInstance(context).initApi(new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse<InitResult> response, Throwable error) {
				// Drops the "init" request from the client once its response has been delivered.
				ApiClient.getInstance(mContext).cancelRequest("init");
				onInitResponse(response);
			}
		});
	}

	/**
	 * Clears initRequested first so that a failed init can be retried. A null response means no
	 * reply and is reported as 1001; a successful one is assumed to carry non-null data.
	 */
	private void onInitResponse(ApiResponse<InitResult> response) {
		initRequested = false;
		if (response == null) {
			dispatchResult(1001, "网络异常！");
			return;
		}
		if (!response.isSuccess()) {
			dispatchResult(1001, response.message);
		} else {
			isInit = true;
			initResult = response.data;
			regType = initResult.quickReg;
			dispatchResult(1000, response.message);
		}
	}

	/**
	 * Each queued listener is called exactly once, and the queue is emptied first so a later init
	 * starts a fresh batch.
	 */
	private void dispatchResult(int code, String message) {
		// Iterating over a copy means that a listener which calls init from inside its own
		// callback adds to a fresh list, not to the one being iterated.
		if (pendingInitListeners != null && pendingInitListeners.size() > 0) {
			List<RequestListener> listeners = new ArrayList<>(pendingInitListeners);
			pendingInitListeners.clear();
			for (RequestListener item : listeners) {
				item.callback(code, message);
			}
		}
	}

	/**
	 * Requires init. The validator answers the listener itself when it rejects loginInfo, so a
	 * false result needs nothing more here.
	 */
	public void login(final LoginInfo loginInfo, final LoginListener listener) {
		if (!isInit()) {
			listener.callback(2002, "用户未初始化！", null);
			return;
		}
		if (!LoginInputValidator.validateLoginInfo(loginInfo, listener)) {
			return;
		}

		// The username is passed on so that handleLoginResult can pick the matching stored
		// Session.
		ApiClient.getInstance(mContext).loginByPassword(loginInfo, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((LoginResultInfo) o, e);
			}

			public void onResponse(LoginResultInfo result, Throwable t) {
				ApiClient.getInstance(mContext).cancelRequest("login");
				handleLoginResult(result, loginInfo.username, listener);
			}
		});
	}

	/**
	 * Has no init check. Only code 200 with data goes through handleLoginResult; any other reply
	 * is answered directly and leaves session state untouched.
	 */
	public void loginByQRCode(final LoginInfo loginInfo, final LoginListener listener) {
		ApiClient.getInstance(mContext).loginByQrcode(loginInfo, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((LoginResultInfo) o, e);
			}

			public void onResponse(LoginResultInfo quickLoginResultInfo, Throwable throwable) {
				ApiClient.getInstance(mContext).cancelRequest("qrcode_login");
				if (quickLoginResultInfo != null && quickLoginResultInfo.code == 200 && quickLoginResultInfo.data != null) {
					handleLoginResult(quickLoginResultInfo, "", listener);
				} else {
					if (quickLoginResultInfo != null) {
						listener.callback(quickLoginResultInfo.code, quickLoginResultInfo.message, null);
					} else {
						listener.callback(1001, "网络异常", null);
					}
				}
			}
		});
	}

	/**
	 * Lets a login reply obtained elsewhere go through the normal path. Gson returns null for a
	 * null or empty string, and handleLoginResult then reports 1001.
	 */
	public void setLoginResult(String loginResult, LoginListener listener) {
		Gson gson = new Gson();
		LoginResultInfo result = gson.fromJson(loginResult, LoginResultInfo.class);
		handleLoginResult(result, "", listener);
	}

	/**
	 * Common end point of every login path. It fills a Session from the reply, maps the special
	 * codes 12, 27 and 31, and on success persists the session, refreshes the caches and calls the
	 * listener with 1000 and the session. Other codes call the listener with 1001 and no session.
	 */
	public void handleLoginResult(LoginResultInfo result, String userNameStr, LoginListener listener) {
		if (listener == null) {
			return;
		}
		if (result == null) {
			listener.callback(1001, "网络错误", null);
			return;
		}
		// The listener is kept for logoutPage callbacks, except for the two listed game ids, where
		// logout then has no listener to call.
		if (!this.gameId.equals("8888") && !this.gameId.equals("58")) {
			this.loginListener = listener;
		}
		// An empty userNameStr is used for the QR-code and JSON-string logins.
		Session session = Session.getSession(mContext, userNameStr);
		LoginResultInfo.DataBean loginResultData = result.data;

		// Cached messages and received packages belong to the previous user. They are dropped when
		// the new uid differs, judged by equality.
		if (this.uid != null && loginResultData != null && !this.uid.equals(loginResultData.uid)) {
			clearData();
		}

		// Session fields are copied, and this.session is replaced, only when the reply carries
		// data; otherwise the previous session stays current.
		if (loginResultData != null) {
			this.uid = loginResultData.uid;
			session.sessionId = loginResultData.uid;
			session.hasPhone = (loginResultData.isbindphone == 1);
			session.sign = loginResultData.sign;
			session.userName = loginResultData.username;
			session.loginInfo = loginResultData.token;
			session.realName = loginResultData.realname;
			session.timestamp = loginResultData.timestamp;
			session.cardId = loginResultData.cardID;
			session.isAdult = (loginResultData.isadult == 1);
			session.isRegister = (loginResultData.isreg == 1);
			session.firstlogin = (loginResultData.firstlogin == 1);
			try {
				if (loginResultData.nickname != null) {
					// URL-decoded, so "a%20b" becomes "a b" and "+" also turns into a space. If
					// decoding fails, the nickname keeps whatever getSession supplied.
					session.nickName = URLDecoder.decode(loginResultData.nickname, "UTF-8");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			session.avatarUrl = loginResultData.portraiturl;
			session.ldbit = loginResultData.ldbit + "";
			session.mobile = loginResultData.phone;
			session.notice = loginResultData.msglist;
			session.isbindwxqq = loginResultData.isbindwxqq;
			session.gametimes = loginResultData.gametimes;
			this.session = session;
			session.vipLevel = loginResultData.viplevel + "";
		}

		// The phone number has to be verified by SMS first
		if (result.code == 12) {
			// Without data and without an earlier login there is no session, so a placeholder with
			// an empty mobile is returned. With an earlier login but no data, that earlier session
			// is returned.
			if (this.session == null) {
				Session userSession = new Session();
				userSession.mobile = "";
				listener.callback(3004, "需要验证手机短信", userSession);
			} else {
				listener.callback(3004, "需要验证手机短信", this.session);
			}
			return;
		}

		// These codes count as a successful login with an extra flag on the session
		if (result.code == 27) {
			// Rewriting the code to 200 sends these replies into the success branch below. They
			// assume a session exists, as one does when the reply carried data.
			result.code = 200;
			this.session.isForceVerifyCardId = true;
		} else if (result.code == 31) {
			result.code = 200;
			this.session.isShowNotice = true;
		}

		// The session is marked logged in and persisted with autoLogin 1 before the side requests,
		// because those requests read the session state.
		if (result.code == 200) {
			this.session.isLogin = true;
			this.session.autoLogin = 1;
			AccountFileSystem.getInstance().saveSession(mContext, this.session);

			// Pushes the profile to the sync endpoint only for these game ids; the result of the
			// sync is parsed and discarded.
			if (this.gameId.equals("8888") || this.gameId.equals("58") || this.gameId.equals("6666")) {
				syncUserInfo(this.session);
			}

			// setPackage limits the broadcast to receivers inside this app.
			if (this.gameId != null && (this.gameId.equals("58") || this.gameId.equals("12345"))) {
				if (mContext != null) {
					Intent intent = new Intent("com.ld.sdk.USER_LOGIN");
					intent.setPackage(mContext.getPackageName());
					mContext.sendBroadcast(intent);
				}
			}
			// Both refreshes run with null callbacks, only to fill bespeakList, unreceivedPackages
			// and receivedPackages for the new user.
			getBespeakList(null);
			// The uploader is bound to the new sessionId on every successful login.
			ImageUploader.getInstance().init(mContext, this.session.sessionId);
			getPackageData(null);
			listener.callback(1000, result.message, this.session);
		} else {
			String message;
			// Code 0 defaults to a network-error message and any other code to a parse-error
			// message. Either way the listener sees 1001 unless the server sent its own text.
			if (result.code == 0) {
				message = (result.message != null && !result.message.equals("")) ? result.message : "网络异常！";
			} else {
				message = (result.message != null && !result.message.equals("")) ? result.message : "数据解析异常";
			}
			listener.callback(1001, message, null);
		}
	}

	/**
	 * Type controls the callback. 88 becomes 2 and 89 suppresses the callback, and both keep
	 * autoLogin. Any other type sets autoLogin to 0 and re-saves the session when it has a token.
	 * 3 reports the account-cancel message, 2 the logout message and anything else the exit-game
	 * message.
	 */
	public void logoutPage(int type) {
		if (!isLogin()) {
			return;
		}
		try {
			// The server is told first, while the session still holds the sessionId and token the
			// request needs.
			notifyServerLogout();
			// Only the flag is cleared, so getCurSession still returns this session and its token
			// survives for later auto-login.
			session.isLogin = false;
			msgList = null;
			receivedPackages = null;
			unreceivedPackages = null;
			bespeakList = null;

			if (this.gameId != null && (this.gameId.equals("58") || this.gameId.equals("12345"))) {
				if (mContext != null) {
					Intent intent = new Intent("com.ld.sdk.USER_LOGOUT");
					intent.setPackage(mContext.getPackageName());
					mContext.sendBroadcast(intent);
				}
			}
			clearData();
			if (type == 88 || type == 89) {
				if (type != 89) {
					type = 2;
				}
			} else {
				session.autoLogin = 0;
				if (session.loginInfo != null && !session.loginInfo.equals("")) {
					AccountFileSystem.getInstance().saveSession(mContext, session);
				}
			}
			if (loginListener != null && type != 89) {
				String msg;
				if (type == 3) {
					msg = "注销账号";
					loginListener.callback(type, msg, session);
				} else {
					if (type != 2) {
						msg = "退出游戏";
					} else {
						msg = "退出登录";
					}
					loginListener.callback(type, msg, session);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fires a getUserInfo request with the current credentials and ignores the reply. Nothing here
	 * waits on it.
	 */
	private void notifyServerLogout() {
		if (session == null) {
			return;
		}
		ApiClient.getInstance(mContext).getUserInfo(session.sessionId, session.loginInfo, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse apiResponse, Throwable throwable) {
			}
		});
	}

	/**
	 * Sends the getBindStatus request and reports 1000 with the server message on code 200.
	 * Without a session it answers 1001 at once.
	 */
	public void tovoidUser(final RequestListener listener) {
		if (session != null) {
			ApiClient.getInstance(mContext).getBindStatus(session.sessionId, session.loginInfo, new RequestCallback() {
				@Override
				public void callback(Object o, Throwable e) {
					onResponse((ApiResponse) o, e);
				}

				public void onResponse(ApiResponse response, Throwable throwable) {
					if (checkResponseOk(response, listener)) {
						listener.callback(1000, response.message);
					}
				}
			});
		} else {
			listener.callback(1001, "未登录");
		}
	}

	/**
	 * isbindwxqq value 3 means both are bound. Unbinding WX from 3 leaves 2 and unbinding QQ from
	 * 3 leaves 1; from any other value either unbind leaves 0. A type other than "WX" or "QQ"
	 * leaves it unchanged. A session is required.
	 */
	public void unBindQQWX(final String type, final RequestListener listener) {
		ApiClient.getInstance(mContext).unbindAccount(session.sessionId, session.loginInfo, type, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse response, Throwable throwable) {
				if (checkResponseOk(response, listener)) {
					if (type.equals("WX")) {
						session.isbindwxqq = session.isbindwxqq == 3 ? 2 : 0;
					} else if (type.equals("QQ")) {
						session.isbindwxqq = session.isbindwxqq == 3 ? 1 : 0;
					}
					listener.callback(1000, response.message);
				}
			}
		});
	}

	/**
	 * A session is required. On success only the listener is told; session.isbindwxqq is not
	 * updated here.
	 */
	public void bindQQ(String qqOpenid, String qqToken, String qqName, final RequestListener listener) {
		ApiClient.getInstance(mContext).bindQq(session.sessionId, session.loginInfo, qqOpenid, qqToken, qqName, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse response, Throwable throwable) {
				if (checkResponseOk(response, listener)) {
					listener.callback(1000, response.message);
				}
			}
		});
	}

	public void bindWX(String wxCode, String wxName, final RequestListener listener) {
		ApiClient.getInstance(mContext).bindWx(session.sessionId, session.loginInfo, wxCode, wxName, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse response, Throwable throwable) {
				if (checkResponseOk(response, listener)) {
					listener.callback(1000, response.message);
				}
			}
		});
	}

	/**
	 * Sends the phone and code with action "cancel" through sendSmsCode; only code 200 counts as
	 * success.
	 */
	public void cancelAccountVerify(String phone, String code, final RequestListener listener) {
		ApiClient.getInstance(mContext).sendSmsCode(phone, code, "cancel", new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse response, Throwable throwable) {
				if (checkResponseOk(response, listener)) {
					listener.callback(1000, response.message);
				}
			}
		});
	}

	/**
	 * Drops only messages and received packages. Unreceived packages and reservations stay until
	 * logout.
	 */
	private void clearData() {
		msgList = null;
		receivedPackages = null;
	}

	/**
	 * Validators return an empty string when the input is acceptable. On success only uid is
	 * stored; no session is created, so the user still has to log in.
	 */
	public void register(final AccountInfo userInfo, final RequestListener listener) {
		if (!isInit) {
			listener.callback(2002, "用户未初始化！");
			return;
		}
		String error = LoginInputValidator.validateAccountRegister(userInfo.userName, userInfo.password, userInfo.confirmNewPwd);
		if (!error.equals("")) {
			listener.callback(1004, error);
			return;
		}
		ApiClient.getInstance(mContext).loginByAccount(userInfo, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((LoginResultInfo) o, e);
			}

			public void onResponse(LoginResultInfo loginResultInfo, Throwable throwable) {
				if (loginResultInfo != null && loginResultInfo.code == 200 && loginResultInfo.data != null) {
					uid = loginResultInfo.data.uid;
					listener.callback(1000, loginResultInfo.message);
				} else {
					listener.callback(1001, loginResultInfo == null ? "网络异常！" : loginResultInfo.message);
				}
			}
		});
	}

	/**
	 * Uses uid rather than the session, so it can run before login. The request goes through the
	 * client's unbindPhone call, and success is recorded by onPhoneBound.
	 */
	public void bindPhone(final AccountInfo userInfo, final RequestListener listener) {
		String error = LoginInputValidator.validatePhoneCode(userInfo.phone, userInfo.verifyCode);
		if (!error.equals("")) {
			listener.callback(1004, error);
			return;
		}

		ApiClient.getInstance(mContext).unbindPhone(uid, userInfo.phone, userInfo.verifyCode, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse response, Throwable error) {
				onPhoneBound(response, userInfo.phone, listener);
			}
		});
	}

	/**
	 * A session is required; on success the new number, not the old one, becomes session.mobile.
	 */
	public void modifyPhone(final AccountInfo userInfo, final RequestListener listener) {
		String error = LoginInputValidator.validatePhoneCode(userInfo.newPhone, userInfo.verifyCode);
		if (!error.equals("")) {
			listener.callback(1004, error);
			return;
		}

		ApiClient.getInstance(mContext).changePhone(session.sessionId, session.loginInfo, userInfo.phone, userInfo.newPhone, userInfo.verifyCode, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse response, Throwable error) {
				onPhoneBound(response, userInfo.newPhone, listener);
			}
		});
	}

	/**
	 * Reports a missing login as 2002, unlike the 3000 that checkLoggedIn uses.
	 */
	public void unBindPhone(final AccountInfo userInfo, final RequestListener listener) {
		if (!isLogin()) {
			listener.callback(2002, "用户未登录！");
			return;
		}
		String error = LoginInputValidator.validatePhoneCode(userInfo.phone, userInfo.verifyCode);
		if (!error.equals("")) {
			listener.callback(1004, error);
			return;
		}

		ApiClient.getInstance(mContext).sendSmsCode(userInfo.phone, userInfo.verifyCode, "modifyphone", new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse response, Throwable error) {
				onPhoneBound(response, userInfo.phone, listener);
			}
		});
	}

	/**
	 * Shared success path of the three phone calls. It marks the session as having this phone when
	 * a session exists and then reports 1000.
	 */
	private void onPhoneBound(ApiResponse response, String phone, RequestListener listener) {
		if (checkResponseOk(response, listener)) {
			if (session != null) {
				session.hasPhone = true;
				session.mobile = phone;
			}
			listener.callback(1000, response.message);
		}
	}

	/**
	 * The action string comes from getVerifyCodeAction, so a type it does not map is sent with an
	 * empty action.
	 */
	public void waitCode(String phone, VerifyCodeType type, final RequestListener listener) {
		if (!isInit()) {
			listener.callback(1001, "用户未初始化！");
			return;
		}
		String error = LoginInputValidator.validatePhone(phone);
		if (!error.equals("")) {
			listener.callback(1004, error);
			return;
		}
		String action = getVerifyCodeAction(type);

		ApiClient.getInstance(mContext).sendSmsForUser(phone, action, uid, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse response, Throwable error) {
				if (response != null && response.code == 200) {
					listener.callback(1000, response.message);
				} else {
					listener.callback(1001, response == null ? "网络异常！" : response.message);
				}
			}
		});
	}

	/**
	 * Gson turns a JSON number into a Double when the target type is Object, so a code sent as
	 * 1234 is handed on as "1234.0". Any other data type gives an empty string.
	 */
	public void waitCode(String phone, VerifyCodeType type, final VerifyCodeCallback callback) {
		if (!isInit()) {
			callback.callback(1001, "用户未初始化！", "");
			return;
		}
		String error = LoginInputValidator.validatePhone(phone);
		if (!error.equals("")) {
			callback.callback(1004, error, "");
			return;
		}
		String action = getVerifyCodeAction(type);
		ApiClient.getInstance(mContext).sendSmsForUser(phone, action, uid, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse response, Throwable error) {
				if (response != null && response.code == 200) {
					if (response.data instanceof String) {
						callback.callback(1000, response.message, (String) response.data);
					} else if (response.data instanceof Double) {
						callback.callback(1000, response.message, String.valueOf(response.data));
					} else {
						callback.callback(1000, response.message, "");
					}
				} else {
					callback.callback(1001, response == null ? "网络异常！" : response.message, "");
				}
			}
		});
	}

	/**
	 * Two login types share "login". A type without a case returns an empty string.
	 */
	public static String getVerifyCodeAction(VerifyCodeType type) {
		String action = "";
		switch (type) {
			case TYPE_BANG_PHONE_CODE:
				action = "bindphone";
				break;
			case TYPE_UNBIND_PHONE_CODE:
				action = "modifyphone";
				break;
			case TYPE_FIND_PASSWORD_CODE:
				action = "pwd";
				break;
			case TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS:
				action = "login";
				break;
			case TYPE_USER_GET_VERIFY_SMS_PHONE:
				action = "login";
				break;
			case TYPE_LOGOFF_ACCOUNT:
				action = "cancel";
				break;
			case TYPE_RECEIVE_PACKAGE:
				action = "package";
				break;
		}
		return action;
	}

	/**
	 * Requires both init and a uid from login or register. On code 200 the listener receives
	 * authstatus as its code, not 1000, and the session is updated only when isSuccess also holds.
	 */
	public void verifyIdCard(final AccountInfo userInfo, final RequestListener listener) {
		if (!isInit()) {
			listener.callback(2002, "用户未初始化！");
			return;
		}
		if (uid == null || uid.equals("")) {
			listener.callback(3000, "用户未登录！");
			return;
		}
		String error = LoginInputValidator.validateRealName(userInfo.card, userInfo.realName);
		if (!error.equals("")) {
			listener.callback(1004, error);
			return;
		}

		ApiClient.getInstance(mContext).verifyIdCard(uid, userInfo.card, userInfo.realName, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((VerifyCardIdResultInfo) o, e);
			}

			public void onResponse(VerifyCardIdResultInfo result, Throwable error) {
				if (result != null && result.code == 200) {
					if (AccountManager.this.session != null && result.isSuccess()) {
						AccountManager.this.session.cardId = userInfo.card;
						AccountManager.this.session.realName = userInfo.realName;
						AccountManager.this.session.isAdult = (result.data.isadult == 1);
						AccountManager.this.session.authstatus = result.data.authstatus;
					}
					listener.callback(result.data.authstatus, result.message);
				} else {
					listener.callback(1001, result == null ? "网络异常！" : result.message);
				}
			}
		});
	}

	/**
	 * When the passwords are rejected, the method returns without calling the listener.
	 */
	public void modifyPwdByOldPwd(final AccountInfo userInfo, final RequestListener listener) {
		if (!checkLoggedIn(listener)) {
			return;
		}
		if (!LoginInputValidator.checkPasswordsMatch(mContext, userInfo.oldPassword, userInfo.password, userInfo.confirmNewPwd)) {
			return;
		}

		ApiClient.getInstance(mContext).changePassword(session.sessionId, session.loginInfo, userInfo.oldPassword, userInfo.password, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse response, Throwable error) {
				onLoginInfoUpdated(response, listener);
			}
		});
	}

	/**
	 * Needs no login; the reset is keyed by phone and verification code.
	 */
	public void findPassword(final AccountInfo accountInfo, final RequestListener listener) {
		if (!isInit()) {
			listener.callback(2002, "用户未初始化！");
			return;
		}
		String error = LoginInputValidator.validatePhoneRegister(accountInfo.phone, accountInfo.password, accountInfo.verifyCode);
		if (!error.equals("")) {
			listener.callback(1004, error);
			return;
		}

		ApiClient.getInstance(mContext).resetPassword(accountInfo.phone, accountInfo.password, accountInfo.verifyCode, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse response, Throwable error) {
				onLoginInfoUpdated(response, listener);
			}
		});
	}

	/**
	 * A new token sent as string data replaces loginInfo and is persisted, but only while logged
	 * in. Otherwise only the listener is told.
	 */
	private void onLoginInfoUpdated(ApiResponse response, RequestListener listener) {
		if (checkResponseOk(response, listener)) {
			if (isLogin() && response.data instanceof String) {
				session.loginInfo = (String) response.data;
				AccountFileSystem.getInstance().saveSession(mContext, session);
			}
			listener.callback(1000, response.message);
		}
	}

	/**
	 * The avatar path is stored as avatarUrl only after the server accepts it, and is then pushed
	 * through syncUserInfo.
	 */
	public void uploadAvatar(final String path, final RequestListener listener) {
		if (!isLogin()) {
			listener.callback(3000, "用户未登录！");
			return;
		}

		ApiClient.getInstance(mContext).updateProfile(path, session.nickName, session.sessionId, session.loginInfo, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse response, Throwable error) {
				if (checkResponseOk(response, listener)) {
					session.avatarUrl = path;
					syncUserInfo(session);
					listener.callback(1000, response.message);
				}
			}
		});
	}

	/**
	 * A rejected nickname returns without calling the listener. The current avatarUrl is sent
	 * along unchanged.
	 */
	public void updateNickName(final AccountInfo accountInfo, final RequestListener listener) {
		if (!checkLoggedIn(listener)) {
			return;
		}
		if (!LoginInputValidator.checkNickname(mContext, accountInfo.nickName)) {
			return;
		}

		ApiClient.getInstance(mContext).updateProfile(session.avatarUrl, accountInfo.nickName, session.sessionId, session.loginInfo, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse response, Throwable error) {
				if (checkResponseOk(response, listener)) {
					session.nickName = accountInfo.nickName;
					syncUserInfo(session);
					listener.callback(1000, response.message);
				}
			}
		});
	}

	/**
	 * Answers null when not initialised, not logged in, or when the server fails, so callers
	 * cannot tell these cases apart.
	 */
	public void getVipInfo(final VipInfoListener listener) {
		if (!isInit() || !isLogin()) {
			listener.callback(null);
			return;
		}

		ApiClient.getInstance(mContext).getVipInfo(session.sessionId, session.loginInfo, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse<VipInfo> response, Throwable error) {
				if (listener == null) {
					return;
				}

				if (response == null || !response.isSuccess()) {
					listener.callback(null);
				} else {
					listener.callback(response.data);
				}
			}
		});
	}

	/**
	 * Success here is code 0, not 200. The cache is replaced only on code 0, and the callback is
	 * optional because login passes null.
	 */
	public void getBespeakList(final UploadImageListListener callback) {
		ApiClient.getInstance(mContext).getAppReserveList(session.sessionId, session.loginInfo, new FinishListener() {
			@Override
			public void onFinish(String data) {
				BespeakResult bespeakResult = BespeakResult.parse(data);
				if (bespeakResult.code == 0) {
					bespeakList = bespeakResult.list;
				}
				if (callback != null) {
					callback.callBack(bespeakResult.code, bespeakResult.info, bespeakResult.list);
				}
			}
		});
	}

	/**
	 * On code 0 the id joins the cache once, so repeated reservations do not duplicate it.
	 */
	public void onBespeak(final String bespeakId, final RequestListener listener) {
		ApiClient.getInstance(mContext).reserveGame(bespeakId, session.sessionId, session.loginInfo, new FinishListener() {
			@Override
			public void onFinish(String data) {
				BespeakResult bespeakResult = BespeakResult.parse(data);
				if (bespeakResult.code == 0) {
					if (bespeakList == null) {
						bespeakList = new ArrayList<>();
					}
					if (!bespeakList.contains(bespeakId)) {
						bespeakList.add(bespeakId);
					}
				}
				if (listener != null) {
					listener.callback(bespeakResult.code, bespeakResult.info);
				}
			}
		});
	}

	/**
	 * Compares against the decimal text of the id, so 12 matches "12" but not "012".
	 */
	public boolean isBespeak(int bespeakId) {
		if (bespeakList != null) {
			for (String item : bespeakList) {
				if (item.equals("" + bespeakId)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * When not logged in, the listener is never called. Failures pass empty strings and a 0
	 * discount.
	 */
	public void getLdBitNum(final LdBitListener listener) {
		if (isLogin()) {
			ApiClient.getInstance(mContext).getLdBitInfo(session.sessionId, session.loginInfo, new RequestCallback() {
				@Override
				public void callback(Object o, Throwable e) {
					onResponse((LdBitResultInfo) o, e);
				}

				public void onResponse(LdBitResultInfo result, Throwable error) {
					if (listener != null) {
						if (result == null || result.code != 200 || result.data == null) {
							listener.ldBit(1001, result == null ? "网络异常！" : result.message, "", "", "", 0, "");
						} else {
							listener.ldBit(1000, result.message, result.data.ldbitnum, result.data.ldscore, result.data.order_status, result.data.vipdiscount, result.data.ldbitcharge);
						}
					}
				}
			});
		}
	}

	/**
	 * A bindId of 0 means the store game id taken from the init configuration. The local gameId
	 * shadows the field.
	 */
	public void getGameInfo(int bindId, final GameInfoListener listener) {
		if (!isInit()) {
			listener.listener(null);
			return;
		}
		int gameId = bindId == 0 ? initResult.ldstoregameid : bindId;
		ApiClient.getInstance(mContext).loadGameInfo(gameId, new FinishListener() {
			@Override
			public void onFinish(String data) {
				GameInfoResult gameInfoResult = GameInfoResult.parseJson(data);
				listener.listener(gameInfoResult);
			}
		});
	}

	/**
	 * Answers synchronously from the cache, which is null until a package fetch succeeds or
	 * addReceivePackage runs.
	 */
	public void getMyPackage(final PackageCallback callback) {
		callback.callback(receivedPackages);
	}

	/**
	 * Fills two caches from one reply: unreceived packages go to the callback and the field, and
	 * received packages are reordered for isReceivePackage and querGiftCode.
	 */
	public void getPackageData(final PackageCallback listener) {
		if (!isLogin()) {
			listener.callback(null);
			return;
		}
		ApiClient.getInstance(mContext).getPackages(session.sessionId, session.loginInfo, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((PackageResultInfo) o, e);
			}

			public void onResponse(PackageResultInfo result, Throwable error) {
				if (result == null) {
					if (listener != null) {
						listener.callback(null);
					}
					return;
				}
				if (result.isSuccess()) {
					List<PackageResultInfo.DataBean.ReceivedlistBean> gift = new ArrayList<>();
					if (result.data.unreceivedlist != null) {
						gift.addAll(result.data.unreceivedlist);
					}
					unreceivedPackages = gift;
					if (listener != null) {
						listener.callback(gift);
					}
				} else {
					if (listener != null) {
						listener.callback(null);
					}
				}
				// When the reply has no received list, the previous cache is kept.
				if (result.isSuccess() && result.data.receivedlist != null) {
					if (AccountManager.this.initResult != null) {
						// Packages of the current game go first
						List<PackageResultInfo.DataBean.ReceivedlistBean> temp = new ArrayList<>();
						for (PackageResultInfo.DataBean.ReceivedlistBean item : result.data.receivedlist) {
							// Current-game items are inserted at the front, so they end up in
							// reverse order. Received items A (game 5), B (game 7), C (game 7)
							// with store id 7 become C, B, A.
							if (item.gameid == AccountManager.this.initResult.ldstoregameid) {
								temp.add(0, item);
							} else {
								temp.add(item);
							}
						}
						receivedPackages = temp;
					} else {
						receivedPackages = result.data.receivedlist;
					}
				}
			}
		});
	}

	/**
	 * Always false when not logged in, even if a cache remains.
	 */
	public boolean isReceivePackage(int id) {
		if (isLogin() && receivedPackages != null) {
			for (PackageResultInfo.DataBean.ReceivedlistBean item : receivedPackages) {
				if (item.id == id) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Records a gift claimed locally. A matching unreceived entry is moved to the front of the
	 * received list; otherwise a new entry built from the arguments is placed there.
	 */
	public void addReceivePackage(int id, String gameName, String packageCode, String packageDesc) {
		try {
			if (receivedPackages == null) {
				receivedPackages = new ArrayList<>();
			}
			if (unreceivedPackages != null && unreceivedPackages.size() > 0) {
				for (PackageResultInfo.DataBean.ReceivedlistBean item : unreceivedPackages) {
					if (item.id == id && !receivedPackages.contains(item)) {
						receivedPackages.add(0, item);
						return;
					}
				}
			}
			PackageResultInfo.DataBean.ReceivedlistBean temp = new PackageResultInfo.DataBean.ReceivedlistBean();
			temp.id = id;
			temp.gameName = gameName;
			temp.packageCode = packageCode;
			temp.packageDesc = packageDesc;
			receivedPackages.add(0, temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches by the decimal text of each id and returns an empty string when nothing matches.
	 */
	public String querGiftCode(String pkId) {
		String code = "";
		if (receivedPackages != null) {
			for (PackageResultInfo.DataBean.ReceivedlistBean item : receivedPackages) {
				if (pkId.equals("" + item.id)) {
					code = item.packageCode;
					break;
				}
			}
		}
		return code;
	}

	/**
	 * Passes the server code through unchanged, with the code of the first returned package or an
	 * empty string. A null reply gives -2.
	 */
	public void receiveGift(String accountId, String giftId, String giftName, final ReceiveGiftCallback callback) {
		ApiClient.getInstance(mContext).receivePackage(accountId, giftId, giftName, session.sessionId, session.loginInfo, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>> response, Throwable error) {
				if (response != null) {
					String code = (response.data == null || response.data.size() <= 0 ? "" : response.data.get(0).packageCode);
					callback.callback(response.code, response.message, code);
				} else {
					callback.callback(-2, "网络错误", "");
				}
			}
		});
	}

	public void getActiveDetails(final LdBitDetailsListener listener) {
		if (detailsListeners == null) {
			detailsListeners = new ArrayList<>();
		}

		// A request is already running; its result goes to every waiting listener
		if (detailsListeners.size() > 0) {
			detailsListeners.add(listener);
			return;
		}

		// The first waiting caller is the one that sends the request; the callers queued above
		// just share its result.
		detailsListeners.add(listener);

		ApiClient.getInstance(mContext).getDetails(session.sessionId, session.loginInfo, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((DetailsResult) o, e);
			}

			public void onResponse(DetailsResult result, Throwable error) {
				dispatchDetails(result);
			}
		});
	}

	/**
	 * The list is cleared after every listener has run, so the next call starts a new request. A
	 * null result is forwarded as it is.
	 */
	private void dispatchDetails(DetailsResult result) {
		if (detailsListeners != null) {
			for (LdBitDetailsListener item : detailsListeners) {
				if (item != null) {
					item.detailsInfo(result);
				}
			}
			detailsListeners.clear();
		}
	}

	/**
	 * Success is reported as code 0 here, while failures still come back as 1001 through
	 * checkResponseOk.
	 */
	public void entry_game(GameInfo gameInfo, final RequestListener listener) {
		ApiClient.getInstance(mContext).reportRoleInfo(session.sessionId, session.loginInfo, gameInfo, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse apiResponse, Throwable throwable) {
				if (checkResponseOk(apiResponse, listener)) {
					if (listener != null) {
						listener.callback(0, apiResponse.message);
					}
				}
			}
		});
	}

	/**
	 * Works without login or init by sending empty ids. The listener receives the raw response
	 * text with code 0.
	 */
	public void onFunnel(String msg, String funnelName, final RequestListener listener) {
		String sessionId = session != null ? session.sessionId : "";
		String gameId = initResult != null ? initResult.ldstoregameid + "" : "";
		ApiClient.getInstance(mContext).reportFunnel(msg, funnelName, sessionId, gameId, new FinishListener() {
			@Override
			public void onFinish(String data) {
				listener.callback(0, data);
			}
		});
	}

	/**
	 * Checks init before login. A null listener fails silently, and the caller must then stop.
	 */
	private boolean checkLoggedIn(RequestListener listener) {
		if (listener == null) {
			return false;
		}
		if (!isInit()) {
			listener.callback(2002, "用户未初始化！");
			return false;
		}
		if (!isLogin()) {
			listener.callback(3000, "用户未登录！");
			return false;
		}
		return true;
	}

	/**
	 * Only code 200 counts as success. Any other reply, or no reply, is reported to the listener
	 * as 1001.
	 */
	private boolean checkResponseOk(ApiResponse response, RequestListener listener) {
		if (response == null || response.code != 200) {
			if (listener != null) {
				listener.callback(1001, response == null ? "网络异常！" : response.message);
			}
			return false;
		}
		return true;
	}

	/**
	 * Sends the profile fields to the sync endpoint. The parsed reply is not used.
	 */
	private void syncUserInfo(Session session) {
		ApiClient.getInstance(mContext).syncAccount(session.sessionId, session.userName, session.nickName, session.avatarUrl, session.sign, new FinishListener() {
			@Override
			public void onFinish(String data) {
				SyncUserInfoResult.parseJson(data);
			}
		});
	}

	/**
	 * The uploader was bound to the sessionId at login, so these uploads assume a completed login.
	 */
	public void onArticleImageUpload(String path, int requestCode, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
		ImageUploader.getInstance().onArticleImageUpload(path, requestCode, callback, listener);
	}

	public void onAvatarImageUpload(String path, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
		ImageUploader.getInstance().onAvatarImageUpload(path, callback, listener);
	}

	public void uploadArticleImages(List<String> imgList, int requestCode, OSSProgressCallback<PutObjectRequest> callback, UploadImageListListener listener) {
		// Article images are stored under the appimg/article/ prefix; feedback lists below use
		// appimg/feedback/ with request code 0.
		ImageUploader.getInstance().uploadImageList(imgList, requestCode, "appimg/article/", callback, listener);
	}

	public void onFeedbackImageUpload(String path, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
		ImageUploader.getInstance().onFeedbackImageUpload(path, callback, listener);
	}

	public void onFeedbackVideoUpload(String path, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
		ImageUploader.getInstance().onFeedbackVideoUpload(path, callback, listener);
	}

	public void onFeedbackImageUpload(List<String> imgList, OSSProgressCallback<PutObjectRequest> callback, UploadImageListListener listener) {
		ImageUploader.getInstance().uploadImageList(imgList, 0, "appimg/feedback/", callback, listener);
	}

	/**
	 * Needs no login; the parsed result goes to the listener when there is one.
	 */
	public void getLDQVersionInfo(final LDQInfoListener listener) {
		ApiClient.getInstance(mContext).loadWelfare(new FinishListener() {
			@Override
			public void onFinish(String data) {
				LDQInfoResult result = LDQInfoResult.parse(data);
				if (listener != null) {
					listener.callback(result);
				}
			}
		});
	}

	public void getMsgList(final MsgListener listener) {
		if ((!isInit() || !isLogin()) && listener != null) {
			listener.callback(null);
			return;
		}

		// A non-empty cache is served without a request, but an empty cache triggers a fresh
		// fetch.
		if (this.msgList != null && this.msgList.size() > 0 && listener != null) {
			listener.callback(this.msgList);
			return;
		}

		ApiClient.getInstance(mContext).getMessages(session.sessionId, session.loginInfo, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse<List<AccountMsgInfo>> response, Throwable error) {
				if (response != null && response.isSuccess()) {
					msgList = response.data;
					// Drop the first message of type 4
					if (msgList != null && msgList.size() > 0) {
						// Only the first type-4 message is removed, so types 1, 4, 2, 4 become 1,
						// 2, 4. Breaking right after remove also keeps the for-each loop from
						// continuing over the changed list.
						for (AccountMsgInfo item : msgList) {
							if (item.msgType == 4) {
								msgList.remove(item);
								break;
							}
						}
					}
					if (listener != null) {
						listener.callback(msgList);
					}
				} else {
					if (listener != null) {
						listener.callback(null);
					}
				}
			}
		});
	}

	/**
	 * Not cached: every call sends a new request.
	 */
	public void getNotifyMsg(final MsgListener listener) {
		if (!isLogin()) {
			listener.callback(null);
			return;
		}

		ApiClient.getInstance(mContext).getNotices(session.sessionId, session.loginInfo, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse<List<AccountMsgInfo>> response, Throwable error) {
				if (response == null || !response.isSuccess()) {
					if (listener != null) {
						listener.callback(null);
					}
				} else {
					if (listener != null) {
						listener.callback(response.data);
					}
				}
			}
		});
	}

	/**
	 * Not cached. Any failure answers null, so it cannot be told apart from having no coupons.
	 */
	public void getMyCoupon(final CouponCallback listener) {
		if (!isLogin()) {
			listener.callback(null);
			return;
		}

		ApiClient.getInstance(mContext).getCoupons(session.sessionId, session.loginInfo, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse<CouponResultInfo> response, Throwable error) {
				if (response == null || !response.isSuccess()) {
					if (listener != null) {
						listener.callback(null);
					}
				} else {
					if (listener != null) {
						listener.callback(response.data);
					}
				}
			}
		});
	}

	/**
	 * Same flow as getMyCoupon, but it sends the used-coupons request.
	 */
	public void getNotifyCoupon(final CouponCallback listener) {
		if (!isLogin()) {
			listener.callback(null);
			return;
		}

		ApiClient.getInstance(mContext).getUsedCoupons(session.sessionId, session.loginInfo, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse<CouponResultInfo> response, Throwable error) {
				if (response == null || !response.isSuccess()) {
					if (listener != null) {
						listener.callback(null);
					}
				} else {
					if (listener != null) {
						listener.callback(response.data);
					}
				}
			}
		});
	}

	/**
	 * The QR content is fetched through getConfig, and its data is expected to be a string.
	 */
	public void getLoginQRCode(final RequestListener listener) {
		ApiClient.getInstance(mContext).getConfig(new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse response, Throwable error) {
				if (response != null && response.isSuccess()) {
					listener.callback(1000, (String) response.data);
				} else {
					listener.callback(1001, response == null ? "获取二维码失败" : response.message);
				}
			}
		});
	}

	/**
	 * Success here is code 21, not 200. Every other reply is reported as 1001.
	 */
	public void loginQRcodeVerify(final String qrcode, final RequestListener listener) {
		if (!isLogin()) {
			listener.callback(1001, "未登录");
			return;
		}

		ApiClient.getInstance(mContext).scanQrcode(session.sessionId, session.loginInfo, qrcode, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse response, Throwable error) {
				if (response != null && response.code == 21) {
					listener.callback(1000, response.message);
				} else {
					listener.callback(1001, response == null ? "网络异常！" : response.message);
				}
			}
		});
	}

	/**
	 * Sends cancelQrcode for the scanned code; the usual code-200 rule applies.
	 */
	public void loginQRcodeRefuse(final String qrcode, final RequestListener listener) {
		if (!isLogin()) {
			listener.callback(1001, "未登录");
			return;
		}
		ApiClient.getInstance(mContext).cancelQrcode(session.sessionId, session.loginInfo, qrcode, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse response, Throwable error) {
				if (checkResponseOk(response, listener)) {
					listener.callback(1000, response.message);
				}
			}
		});
	}

	/**
	 * Sends confirmQrcode for the scanned code; the usual code-200 rule applies.
	 */
	public void loginQRcodeScan(final String qrcode, final RequestListener listener) {
		if (!isLogin()) {
			listener.callback(1001, "未登录");
			return;
		}
		ApiClient.getInstance(mContext).confirmQrcode(session.sessionId, session.loginInfo, qrcode, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse response, Throwable error) {
				if (checkResponseOk(response, listener)) {
					listener.callback(1000, response.message);
				}
			}
		});
	}

	/**
	 * The request goes through the client's deleteAccount call. On success the data is expected to
	 * be a numeric string, so "3" is passed on as 3 together with the server message.
	 */
	public void getBirthday(final BirthdayCardListener listener) {
		if (!isLogin()) {
			listener.callback("未登录", 0);
			return;
		}
		ApiClient.getInstance(mContext).deleteAccount(session.sessionId, session.loginInfo, new RequestCallback() {
			@Override
			public void callback(Object o, Throwable e) {
				onResponse((ApiResponse) o, e);
			}

			public void onResponse(ApiResponse response, Throwable error) {
				if (response != null && response.isSuccess()) {
					listener.callback(response.message, Integer.parseInt((String) response.data));
				} else {
					listener.callback(response == null ? "网络异常！" : response.message, 0);
				}
			}
		});

	}

}
