/*
 * Holds the logged-in user's email, password and up to six tags as one lazily created instance:
 * the first getInstance call builds it from the user info XML through UserInfoXMLUtils, and every
 * later call returns that same object, even when loading produced an empty one.
 */
package com.quasator.icc.bean;

import com.quasator.icc.util.UserInfoXMLUtils;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 登录用户信息，包括用户名(email)、密码(password)、标签(tags)
 * 单例模式
 *
 */
public class UserLogin {
	
	/**
	 * 账户
	 */
	private String email;
	
	/**
	 * 密码
	 */
	private String password;
	
	/**
	 * 标签，最多保存6个
	 */
	private LinkedBlockingQueue<String> tags = new LinkedBlockingQueue<String>(6);
	
	private static UserLogin userLogin;
	
	public static UserLogin getInstance(){
		if(userLogin==null){
			userLogin = convertXMLToUserLogin();
		}
		return userLogin; 
	}
	
	private UserLogin(){
		
	}
	
	private UserLogin(String email, String password) {
		this.email = email;
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public LinkedBlockingQueue<String> getTags() {
		return tags;
	}

	public void setTags(LinkedBlockingQueue<String> tags) {
		this.tags = tags;
	}
	
	/**
	 * 添加标签
	 * @param tag
	 */
	public void setTag(String tag){
		if(tags.contains(tag)){
			return;
		}
		// When the queue is full the oldest tag is dropped first; with a to f stored, adding g
		// leaves b to g, and a tag already present is ignored.
		if(tags.remainingCapacity()==0){
			tags.poll();
		} 
		
		tags.offer(tag);
	}
	
	/**
	 * 将xml转换为UserLogin对象
	 * @return
	 */
	private static UserLogin convertXMLToUserLogin(){
		Document userInfoDoc = UserInfoXMLUtils.load(UserInfoXMLUtils.USERINFO_XML);
		if(userInfoDoc==null){
			// No document or no root yields an instance with null email and password, whereas a
			// missing username or password element further down yields an empty string.
			return new UserLogin();
		}
		Element userInfo = userInfoDoc.getRootElement();
		if(userInfo==null){
			return new UserLogin();
		}
		Element username = userInfo.element("username");
		Element password = userInfo.element("password");
		Element tags = userInfo.element("tags");
		String usernameStr = username==null?"":username.getText();
		String passwordStr = password==null?"":password.getText();
		UserLogin user = new UserLogin(usernameStr,passwordStr);
		if(tags==null){
			return user;
		}
		List<Element> tagEles = tags.elements("tag");
		for (Element tag : tagEles) {
			user.setTag(tag.getText());
		}
		return user;
	}

}
