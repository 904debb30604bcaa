/*
 * Keeps a device's saved accounts in two stores: sessions held by SessionStore, and a user list
 * kept as AES-encrypted JSON either in a file on external storage or through SharedUserProvider
 * when SharedUserProvider.existsInFlysilkworm returns true. Saves go to SessionStore first and are
 * copied into the user list on a ThreadManager worker thread. Reads merge both stores, taking
 * sessions first and letting user-list entries update or add users by name. File access goes
 * through readFileContent and writeFileContent, which decrypt and encrypt, and locks on
 * userInfoFilePath.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import storage.SessionStore;

import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.util.Logger;
import app.util.AesCipher;
import com.ld.util.SharedUserProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户本地存储类
 */
public class AccountFileSystem {
	private static final String TAG = "AccountFileSystem";
	/**
	 * Older user-list location; getCurrentSession copies its contents to userInfoFilePath when
	 * only this file exists.
	 */
	private final String sessionFilePath = Environment.getExternalStorageDirectory() + AppConfig2.getInstance().getUserInfoPath();
	/**
	 * Current user-list file; both paths are fixed from the external storage directory when the
	 * singleton is built.
	 */
	private final String userInfoFilePath = Environment.getExternalStorageDirectory() + "/ldsdk/ld_new_user_info.properties";
	private static AccountFileSystem instance;

	private AccountFileSystem() {
	}

	public static AccountFileSystem getInstance() {
		if (instance == null) {
			instance = new AccountFileSystem();
		}
		return instance;
	}

	/**
	 * Only calls SessionStore.getInstance with the context; nothing else is prepared here.
	 */
	public void init(Context context) {
		SessionStore.getInstance(context);
	}

	public Session getCurrentSession(Context context) {
		// When the new file is missing but the old one exists, the old contents are decrypted and
		// re-encrypted into the new path, so this copy happens only while the new file is absent.
		if (!new File(userInfoFilePath).exists() && new File(sessionFilePath).exists()) {
			writeFileContent(readFileContent(sessionFilePath), userInfoFilePath);
		}
		Session[] sessions = SessionStore.getInstance(context).getAllSessions();
		Session session = null;
		// The first stored session wins; the user list is consulted only when SessionStore has
		// none.
		if (sessions != null && sessions.length > 0) {
			session = sessions[0];
		} else {
			// Rebuilds a session from the first user-list entry with autoLogin 1 and hideBindPhone
			// 0, and saves it so later calls find it in SessionStore.
			PublicUserInfo userInfo = getFirstUserInfo(context);
			if (userInfo != null) {
				session = new Session();
				session.userName = userInfo.username;
				session.password = userInfo.password;
				session.loginWay = userInfo.login_way;
				session.loginInfo = userInfo.login_info;
				session.avatarUrl = userInfo.portrait_url;
				session.sessionId = userInfo.userid;
				session.autoLogin = 1;
				session.hideBindPhone = 0;
				SessionStore.getInstance(context).saveSession(session);
			}
		}
		return session;
	}

	/**
	 * Never returns null: an unknown name yields a fresh empty Session, so callers must inspect
	 * its fields.
	 */
	public static Session getSession(final Context context, String userName) {
		Session session = SessionStore.getInstance(context).getSessionByUserName(userName);
		if (session == null) {
			session = new Session();
		}
		return session;
	}

	public void saveSession(final Context context, final Session session) {
		// Runs on a pool thread, so the session may not be stored yet when this method returns.
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				SessionStore.getInstance(context).saveSession(session);
				// Sessions with loginWay 3 or 4, or with null or empty loginInfo, stay only in
				// SessionStore and are not copied to the user list.
				if (session.loginWay != 4 && session.loginWay != 3) {
					if (session.loginInfo != null && !session.loginInfo.equals("")) {
						PublicUserInfo userInfo = new PublicUserInfo();
						userInfo.username = session.userName;
						userInfo.userid = session.sessionId;
						userInfo.password = session.password;
						userInfo.login_info = session.loginInfo;
						userInfo.login_way = session.loginWay;
						userInfo.portrait_url = session.avatarUrl;
						saveUserInfo(context, userInfo);
					}
				}
			}
		});
	}

	/**
	 * When external storage is not mounted, nothing is copied, even on the SharedUserProvider
	 * branch.
	 */
	private void saveUserInfo(Context context, PublicUserInfo userInfo) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			return;
		if (SharedUserProvider.existsInFlysilkworm(context)) {
			SharedUserProvider.saveUserInfo(context, userInfo);
		} else {
			writeUserInfoFile(userInfo);
		}
	}

	/**
	 * Reads, merges and rewrites the whole file under the path lock; mergeUserInfo decides how the
	 * new entry joins the list.
	 */
	public synchronized void writeUserInfoFile(PublicUserInfo userInfo) {
		if (userInfo == null) {
			return;
		}
		try {
			synchronized (userInfoFilePath) {
				String content = readFileContent(userInfoFilePath);
				List<PublicUserInfo> infos = parseUserInfos(content);
				// Content that exists but does not parse is left as is rather than replaced by
				// this user alone; empty content gives a null list, which is passed on to the
				// merge.
				if (infos == null && !TextUtils.isEmpty(content)) {
					return;
				}
				infos = SharedUserProvider.mergeUserInfo(infos, userInfo);
				writeFileContent(toJson(infos), userInfoFilePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any exception while checking counts as unavailable; a non-mounted state is also logged.
	 */
	private static boolean isSdCardAvailable() {
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				return true;
			} else {
				Logger.log(TAG, "SDCard无法正常使用...");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Same as getAllUsers minus entries whose login_way is 3 or 4; returns an empty list, never
	 * null.
	 */
	public List<PublicUserInfo> getLoginUsers(Context context) {
		List<PublicUserInfo> all = getAllUsers(context);
		List<PublicUserInfo> result = new ArrayList<PublicUserInfo>();
		if (all != null && all.size() > 0) {
			for (PublicUserInfo info : all) {
				if (info.login_way == 3 || info.login_way == 4) {
					continue;
				} else {
					result.add(info);
				}

			}
		}
		return result;
	}

	// 获取所有的本地用户信息
	public List<PublicUserInfo> getAllUsers(Context context) {
		// Sessions come first in SessionStore order; user-list entries then update matching names
		// or are appended.
		List<PublicUserInfo> resultInfos = new ArrayList<PublicUserInfo>();
		// 首先是地数据库查询user信息
		Session[] sessions = SessionStore.getInstance(context).getAllSessions();
		if (sessions != null && sessions.length > 0) {
			for (Session session : sessions) {
				PublicUserInfo userInfo = new PublicUserInfo();
				userInfo.username = session.userName;
				userInfo.userid = session.sessionId;
				userInfo.password = session.password;
				userInfo.login_way = session.loginWay;
				userInfo.login_info = session.loginInfo;
				userInfo.portrait_url = session.avatarUrl;
				resultInfos.add(userInfo);
			}
		}
		/**
		 * 同时需要在h获取 userfile文件中的用户信息
		 */
		List<PublicUserInfo> localUsers = readUserInfos(context);
		if (localUsers != null && localUsers.size() > 0) {
			boolean isNew;
			for (int n = 0; n < localUsers.size(); n++) {
				PublicUserInfo info = localUsers.get(n);
				isNew = true;
				for (int m = 0; m < resultInfos.size(); m++) {
					// Matching is by exact username, and a match takes only the list's password.
					// Example: sessions {a, pw1} plus list {a, pw2}, {b} give {a, pw2}, {b}.
					if (resultInfos.get(m).username.equals(info.username)) {
						resultInfos.get(m).password = info.password;
						isNew = false;
						break;
					}
				}
				if (isNew) {
					resultInfos.add(info);
				}
			}
		}
		return resultInfos;
	}

	/**
	 * 获得本地保存的用户信息
	 */
	private List<PublicUserInfo> readUserInfos(Context context) {
		// Returns null when reading throws; an absent or empty file also gives null through
		// parseUserInfos.
		try {
			if (SharedUserProvider.existsInFlysilkworm(context)) {
				return SharedUserProvider.getUserInfoList(context);
			} else {
				synchronized (userInfoFilePath) {
					return parseUserInfos(readFileContent(userInfoFilePath));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 删除本地保存的某个用户
	 *
	 * @param username
	 */
	public synchronized void removeUser(Context context, String username) {
		if (username == null) {
			return;
		}
		try {
			// With SharedUserProvider, the session and shared entry are removed directly;
			// otherwise the file is rewritten from the getAllUsers result, which also holds users
			// taken from SessionStore.
			if (SharedUserProvider.existsInFlysilkworm(context)) {
				SessionStore.getInstance(context).deleteSessionByUserName(username);
				SharedUserProvider.removeUserInfo(context, username);
			} else {
				synchronized (userInfoFilePath) {
					List<PublicUserInfo> allUser = getAllUsers(context);
					if (allUser == null || allUser.isEmpty()) {
						return;
					}
					for (int i = 0; i < allUser.size(); i++) {
						if (allUser.get(i).username.equals(username)) {
							allUser.remove(i);
							SessionStore.getInstance(context).deleteSessionByUserName(username);
							writeFileContent(toJson(allUser), userInfoFilePath);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取本地存储的第一个用户信息
	 */
	public PublicUserInfo getFirstUserInfo(Context context) {
		// Returns null when the list is empty or unreadable.
		List<PublicUserInfo> infos = readUserInfos(context);
		if (infos != null && !infos.isEmpty()) {
			return infos.get(0);
		}
		return null;
	}

	/**
	 * 读取并解密文件内容
	 */
	private String readFileContent(String filePathName) {
		// Lines are joined without separators before decryption. If decryption throws, the raw
		// joined text is returned; a missing path or a directory gives an empty string.
		StringBuilder builder = new StringBuilder();
		try {
			File file = new File(filePathName);
			if (!file.exists() || !file.isFile()) {
				return "";
			}
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				builder.append(line);
			}
			br.close();
			if (!TextUtils.isEmpty(builder.toString())) {
				AesCipher cipher = new AesCipher();
				builder = new StringBuilder(cipher.decrypt(builder.toString()));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	/**
	 * Creates missing parent directories and the file, then overwrites it with the encrypted text;
	 * errors are only printed.
	 */
	private void writeFileContent(String des, String filePathName) {
		try {
			File file = new File(filePathName);
			// Keeps the trailing slash, e.g. "/x/ldsdk/ld_new_user_info.properties" gives
			// "/x/ldsdk/".
			String dirname = filePathName.substring(0, filePathName.lastIndexOf("/") + 1);
			File dir = new File(dirname);
			if (!dir.exists() || !dir.isDirectory()) {
				dir.mkdirs();
			}
			if (!file.exists() || !file.isFile()) {
				file.createNewFile();
			}
			FileWriter fileWriter = new FileWriter(file, false);
			AesCipher cipher = new AesCipher();
			fileWriter.write(cipher.encrypt(des));
			fileWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 将内存中的list写入到文件里面
	public String toJson(List<PublicUserInfo> userInfoList) {
		// Builds {"list":[{userName, password, loginInfo, loginWay, portrait_url, userid}, ...]},
		// the shape parseUserInfos reads back; a null list or a JSON error gives null.
		try {
			if (userInfoList != null) {
				JSONObject result = new JSONObject();
				JSONArray array = new JSONArray();
				for (int n = 0; n < userInfoList.size(); n++) {
					PublicUserInfo info = userInfoList.get(n);
					JSONObject object = new JSONObject();
					object.put("userName", info.username);
					object.put("password", info.password);
					object.put("loginInfo", info.login_info);
					object.put("loginWay", info.login_way);
					object.put("portrait_url", info.portrait_url);
					object.put("userid", info.userid);
					array.put(object);
				}
				result.put("list", array);
				return result.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 将文件中读出来的 json 转化成为list
	public static List<PublicUserInfo> parseUserInfos(String userInfoSource) {
		List<PublicUserInfo> userInfoList = null;
		// Null or empty input and JSON without a "list" array give null; an entry that fails
		// midway leaves the entries parsed before it. Missing fields become empty strings or 0
		// through the opt getters.
		if (userInfoSource != null && userInfoSource.length() > 0) {
			try {
				JSONObject jsonObject = new JSONObject(userInfoSource);
				JSONArray array = jsonObject.getJSONArray("list");
				userInfoList = new ArrayList<PublicUserInfo>();

				for (int n = 0; n < array.length(); n++) {
					JSONObject userObject = array.getJSONObject(n);
					PublicUserInfo userInfo = new PublicUserInfo();
					userInfo.username = userObject.optString("userName");
					userInfo.password = userObject.optString("password");
					userInfo.login_info = userObject.optString("loginInfo");
					userInfo.login_way = userObject.optInt("loginWay");
					userInfo.portrait_url = userObject.optString("portrait_url");
					userInfo.userid = userObject.optString("userid");
					userInfoList.add(userInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return userInfoList;
	}

}
