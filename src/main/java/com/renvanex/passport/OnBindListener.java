package com.renvanex.passport;

/**
 * 绑定手机或邮箱的回调。
 */
public interface OnBindListener extends IResult {
}
