package com.renvanex.passport;

/**
 * 更改密码的回调。
 */
public interface OnChangePasswordListener extends IResult {
}
