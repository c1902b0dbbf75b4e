/*
 * Carries one order into the pay path as plain fields, each with its own getter and setter and no
 * checks, so null strings and zero or negative numbers are stored as given. The amount is an int,
 * so a fractional price cannot be held. LogReportSDK builds its order event from productId and
 * price, and its pay event from orderID, price and the success flag, so those three fields are the
 * ones that show up in reports.
 */
package com.yx.gather;

/**
 * One order as the game (or the H5 page, as JSON) hands it to API.pay. price is in whole yuan.
 */
public class PayParams {
    /**
     * AppTest's H5 pay sends 6 here. LogReportSDK then reports "order:<productId>:6", with the
     * value printed exactly as stored.
     */
    private int price;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    /**
     * This is the game's own order number, and AppTest passes "cp1". The pay report prints it
     * first, as "pay:cp1:6:true" for a successful pay of that order.
     */
    private String orderID;
    private String productId;
    private String productName;
    private String productDesc;
    private int coinNum;
    private int buyNum;
    private String extension;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
