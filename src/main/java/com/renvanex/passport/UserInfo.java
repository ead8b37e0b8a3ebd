/*
 * Plain holder for one user's account data: identifiers, two integer type codes and four binding
 * flags, each read and written only through its own getter and setter. Nothing here validates or
 * links the fields, so for example bindedMobile is not derived from any other value.
 */
package com.renvanex.passport;

/**
 * 用户信息。
 */
public class UserInfo {
	private String sndaId;
	private String displayAccount;
	private String inputUserId;
	/**
	 * Integer code whose meanings are not defined in this class; it stays 0 until set, as does
	 * loginType.
	 */
	private int userIdType;
	private int loginType;
	/**
	 * The four flags default to false until a setter runs, so a freshly built instance reports
	 * nothing as bound.
	 */
	private boolean bindedMobile;
	private boolean bindedEmail;
	private boolean bindedEkey;
	private boolean bindedEcard;

	public String getSndaId() {
		return sndaId;
	}

	public void setSndaId(String sndaId) {
		this.sndaId = sndaId;
	}

	public String getDisplayAccount() {
		return displayAccount;
	}

	public void setDisplayAccount(String displayAccount) {
		this.displayAccount = displayAccount;
	}

	public String getInputUserId() {
		return inputUserId;
	}

	public void setInputUserId(String inputUserId) {
		this.inputUserId = inputUserId;
	}

	public int getUserIdType() {
		return userIdType;
	}

	public void setUserIdType(int userIdType) {
		this.userIdType = userIdType;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public boolean isBindedMobile() {
		return bindedMobile;
	}

	public void setBindedMobile(boolean bindedMobile) {
		this.bindedMobile = bindedMobile;
	}

	public boolean isBindedEmail() {
		return bindedEmail;
	}

	public void setBindedEmail(boolean bindedEmail) {
		this.bindedEmail = bindedEmail;
	}

	public boolean isBindedEkey() {
		return bindedEkey;
	}

	public void setBindedEkey(boolean bindedEkey) {
		this.bindedEkey = bindedEkey;
	}

	public boolean isBindedEcard() {
		return bindedEcard;
	}

	public void setBindedEcard(boolean bindedEcard) {
		this.bindedEcard = bindedEcard;
	}

}
