/*
 * Holds one cached UserKey whose user ID and key come from usersetting.xml; getInstance loads it
 * on first use, and reload replaces it with a fresh read.
 */
package com.quasator.icc.key;

import com.quasator.icc.util.UserInfoXMLUtils;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 用户ID和加密Key，读自usersetting.xml（由UserInfoXMLUtils.saveUserKey写入）
 */
public class UserKey {

	private static UserKey instance;

	private String userId;

	private String userKey;

	public UserKey() {
	}

	/**
	 * 从未配置时，userId和userKey为空字符串
	 */
	public static synchronized UserKey getInstance() {
		if (instance == null) {
			reload();
		}
		return instance;
	}

	/** 重新读取usersetting.xml */
	public static synchronized void reload() {
		UserKey key = new UserKey();
		// A missing file gives a null document, so both values become empty strings instead of
		// failing.
		Document document = new File(UserInfoXMLUtils.USERSETTING_XML).isFile()
				? UserInfoXMLUtils.load(UserInfoXMLUtils.USERSETTING_XML) : null;
		Element root = document == null ? null : document.getRootElement();
		// dom4j's elementTextTrim returns null when the element is absent, so a file without
		// userId gives a null id rather than an empty one.
		key.userId = root == null ? "" : root.elementTextTrim("userId");
		key.userKey = root == null ? "" : root.elementTextTrim("userKey");
		// The new instance is published only after both fields are filled, and both static methods
		// share the class lock.
		instance = key;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}
}
