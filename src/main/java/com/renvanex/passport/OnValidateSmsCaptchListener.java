package com.renvanex.passport;

/**
 * 校验短信验证码的回调。
 */
public interface OnValidateSmsCaptchListener extends IResult {
}
