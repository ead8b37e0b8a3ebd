/*
 * Holds the security state of one account: its sndaId plus two Element records, one for a target
 * already bound and one for a target whose binding is in progress. Element is a plain holder of
 * string fields, and the two boolean checks treat an Element as present only when it exists and
 * its target is non-empty.
 */
package com.renvanex.passport;

import android.text.TextUtils;

/**
 * 安全信息。
 */
public class SecurityInfo {
	private String sndaId;
	private Element bindedElement;
	/**
	 * Element for a binding still in progress; read only by isBinding.
	 */
	private Element bingingElement;

	/**
	 * 安全信息元素。
	 */
	public static class Element {
		/**
		 * The only Element field the status checks read; the others are carried through unchecked.
		 */
		private String target; 	// 绑定元素
		private String fromID;
		private String verifyType;
		private String validateTime;
		private String effectTime;
		private String lastUpdateIP;
		
		/**
		 * 绑定元素。
		 * @return String
		 */
		public String getTarget() {
			return target;
		}

		public void setTarget(String target) {
			this.target = target;
		}

		public String getFromID() {
			return fromID;
		}

		public void setFromID(String fromID) {
			this.fromID = fromID;
		}

		public String getVerifyType() {
			return verifyType;
		}

		public void setVerifyType(String verifyType) {
			this.verifyType = verifyType;
		}

		public String getValidateTime() {
			return validateTime;
		}

		public void setValidateTime(String validateTime) {
			this.validateTime = validateTime;
		}

		public String getEffectTime() {
			return effectTime;
		}

		public void setEffectTime(String effectTime) {
			this.effectTime = effectTime;
		}

		public String getLastUpdateIP() {
			return lastUpdateIP;
		}

		public void setLastUpdateIP(String lastUpdateIP) {
			this.lastUpdateIP = lastUpdateIP;
		}
	}

	public String getSndaId() {
		return sndaId;
	}

	public void setSndaId(String sndaId) {
		this.sndaId = sndaId;
	}

	public Element getBindedElement() {
		return bindedElement;
	}

	public void setBindedElement(Element bindedElement) {
		this.bindedElement = bindedElement;
	}

	public Element getBingingElement() {
		return bingingElement;
	}

	public void setBingingElement(Element bingingElement) {
		this.bingingElement = bingingElement;
	}
	
	/**
	 * 是否绑定。
	 * 
	 * @return boolean
	 */
	public boolean isBinded() {
		// No bound Element at all means not bound.
		if (bindedElement == null) {
			return false;
		}

		// An Element whose target is null or zero-length also counts as not bound, e.g. one with
		// only fromID set gives false.
		if (TextUtils.isEmpty(bindedElement.target)) {
			return false;
		}

		return true;
	}
	
	/**
	 * 是否绑定过程中。
	 * 
	 * @return boolean
	 */
	public boolean isBinding() {
		// Same rule as isBinded applied to the in-progress element; both checks may be true at
		// once since they read separate fields.
		if (bingingElement == null) {
			return false;
		}

		if (TextUtils.isEmpty(bingingElement.target)) {
			return false;
		}

		return true;
	}
}
