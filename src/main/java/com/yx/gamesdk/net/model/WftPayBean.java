package com.yx.gamesdk.net.model;

/**
 * 威富通支付下单返回
 */
public class WftPayBean extends BaseData {

}
