package com.renvanex.passport;

import android.content.Context;

import com.renvanex.passport.entry.PassportEntry;

/**
 * 通行证API。
 */
public class Passport {
	/**
	 * 初始化通行证模块
	 *
	 */
	public static void init(Context context){
		// Forwards straight to PassportEntry. Every public method in this class is a thin
		// pass-through with the same argument order.
		PassportEntry.init(context);
	}

	/**
	 * 查询通行证图片验证码。
	 * @param listener
	 */
	public static void getImageCaptcha(Context context, OnGetImageCaptchaListener listener) {
		PassportEntry.getImageCaptcha(context, listener);
	}
	
	/**
	 * 检查通行证账号是否存在。
	 * @param listener
	 * @param account
	 */
	public static void checkAccountExist(Context context, OnCheckAccountExistListener listener, String account){
		PassportEntry.checkAccountExist(context, listener, account);
	}
	
	
	/**
	 * 注册通行证。
	 * @param listener
	 */
	public static void register(Context context, OnRegisterListener listener) {
		PassportEntry.register(context, listener);
	}

	/**
	 * 注册通行证，两个字段快速注册。
	 * @param listener
	 * @param userName
	 * @param pwd
	 */
	public static void register(Context context, OnRegisterListener listener,
			String userName, String pwd) {
		PassportEntry.register(context, listener, userName, pwd);
	}

	/**
	 * 注册通行证。
	 * @param listener
	 * @param userName
	 * @param pwd
	 * @param sessionKey
	 * @param validateCode 验证码
	 */
	public static void register(Context context, OnRegisterListener listener,
			String userName, String pwd, String sessionKey, String validateCode) {
		PassportEntry.register(context, listener, userName, pwd, sessionKey, validateCode);
	}
	
	/**
	 * 获取手机短信验证码。
	 * @param listener
	 * @param mobile 手机号码
	 */
	public static void getSmsCaptcha(Context context, OnGetSmsCaptchaListener listener,
			String mobile) {
		// The short form passes a null Boolean for isMobile, not false, so PassportEntry must
		// accept null here.
		getSmsCaptcha(context, listener, mobile, null);
	}
	
	/**
	 * 获取手机短信验证码。
	 * @param listener
	 * @param mobile 手机号码
	 * @param isMobile
	 */
	public static void getSmsCaptcha(Context context, OnGetSmsCaptchaListener listener,
			String mobile, Boolean isMobile) {
		// isMobile is a boxed Boolean so that it can carry null as well as true or false.
		PassportEntry.getSmsCaptcha(context, listener, mobile, isMobile);
	}
	
	/**
	 * 绑定手机。
	 * @param listener
	 * @param sndaId
	 * @param mobile 手机号码
	 * @param smsCaptch 短信验证码
	 */
	public static void bindMobile(Context context, OnBindListener listener, String sndaId,
			String mobile, String smsCaptch) {
		// This entry point always passes null for the last PassportEntry.bindMobile argument.
		PassportEntry.bindMobile(context, listener, sndaId, mobile, smsCaptch, null);
	}
	
	/**
	 * 绑定邮箱
	 * @param listener
	 * @param sndaId
	 * @param email 邮箱
	 */
	public static void bindEmail(Context context, OnBindListener listener, String sndaId,
			String email) {
		// This entry point always passes null for the last PassportEntry.bindEmail argument.
		PassportEntry.bindEmail(context, listener, sndaId, email, null);
	}
		
	/**
	 * 查询所绑定的手机号码信息。
	 * @param listener
	 * @param sndaId
	 */
	public static void queryBindedMobile(Context context, OnQueryBindedListener listener, String sndaId) {
		PassportEntry.queryBindedMobile(context, listener, sndaId);
	}
	
	/**
	 * 查询所绑定的邮箱信息。
	 * @param listener
	 * @param sndaId
	 */
	public static void queryBindedEmail(Context context, OnQueryBindedListener listener, String sndaId) {
		PassportEntry.queryBindedEmail(context, listener, sndaId);
	}
	
	/**
	 * 根据手机号码查询通行证账号。
	 * @param listener
	 * @param mobile
	 * @param smsCaptch
	 */
	public static void queryAccountsByMobile(Context context, OnQueryAccountListener listener, String mobile, String smsCaptch) {
		PassportEntry.queryAccountsByMobile(context, listener, mobile, smsCaptch);
	}
	
	/**
	 * 校验短信验证码
	 * @param listener
	 * @param mobile
	 * @param smsCaptch
	 */
	public static void validateSmsCaptch(Context context, OnValidateSmsCaptchListener listener, String mobile, String smsCaptch) {
		PassportEntry.validateSmsCaptch(context, listener, mobile, smsCaptch);
	}
	
	/**
	 * 更改密码。
	 * @param listener
	 * @param userName
	 * @param oldPwd
	 * @param newPwd
	 */
	public static void changePassword(Context context, OnChangePasswordListener listener, String userName,
			String oldPwd, String newPwd) {
		PassportEntry.changePassword(context, listener, userName, oldPwd, newPwd);
	}
	
	/**
	 * 查询手机号是否可以登录
	 * @param listener
	 * @param mobile 手机号
	 * @param sndaId 通行证sndaId
	 */
	public void queryMobileToLogin(Context context, OnQueryStatusListener listener, String mobile, String sndaId){
		// Unlike most methods here, this is an instance method, so callers need a Passport object
		// rather than a static call.
		PassportEntry.queryMobileToLogin(context, listener, mobile, sndaId);
	}
	
	/**
	 * 查询邮箱是否可以登录
	 * @param listener
	 * @param email 邮箱
	 * @param sndaId 通行证sndaId
	 */
	public void queryEmailToLogin(Context context, OnQueryStatusListener listener, String email, String sndaId){
		// This is an instance method, like queryMobileToLogin.
		PassportEntry.queryEmailToLogin(context, listener, email, sndaId);
	}
	
	/**
	 * 设置手机号为可登录
	 * @param listener
	 * @param mobile 手机号
	 * @param sndaId 通行证sndaId
	 * @param querySessionKey 查询接口返回的SessionKey
	 * @param smsSessionKey 手机验证码返回的SessionKey
	 */
	public void setMobileToLogin(Context context, IResult listener, String mobile, String sndaId, String querySessionKey, String smsSessionKey){
		// By the parameter docs, both keys come from earlier calls: querySessionKey from the query
		// interface and smsSessionKey from the SMS captcha request. Those calls therefore have to
		// run first.
		PassportEntry.setMobileToLogin(context, listener, mobile, sndaId, querySessionKey, smsSessionKey);
	}
	
	/**
	 * 设置邮箱为可登录
	 * @param listener
	 * @param email 邮箱
	 * @param sndaId 通行证sndaId
	 * @param querySessionKey 查询接口返回的SessionKey
	 * @param emailSessionKey 邮箱返回的SessionKey
	 */
	public void setEmailToLogin(Context context, IResult listener, String email, String sndaId, String querySessionKey, String emailSessionKey){
		// The querySessionKey and emailSessionKey come from earlier query and email steps,
		// mirroring setMobileToLogin.
		PassportEntry.setEmailToLogin(context, listener, email, sndaId, querySessionKey, emailSessionKey);
	}
	
	/**
	 * 查询实名制状态
	 * @param context
	 * @param listener
	 * @param userName
	 */
	public static void queryRealNameStaus(Context context, OnQueryRealNameListener listener, String userName){
		PassportEntry.queryRealNameStaus(context, listener, userName);
	}
	
	/**
	 * 设置实名制。
	 * @param listener
	 * @param userName
	 * @param userSdid
	 * @param roleID
	 * @param iDCard
	 */
	public static void setRealName(Context context, IResult listener, String userName, String userSdid, String roleID, String iDCard) {
		// Argument order is userName, userSdid, roleID, iDCard; PassportEntry receives them in
		// exactly this order.
		PassportEntry.setRealName(context, listener, userName, userSdid, roleID, iDCard);
	}
	
}
