package com.yx.mobile.eventbus;

/**
 * 账号升级完成
 */
public class AccountUpgradeEvent {
}
