/*
 * One pay request: order, price, server, role and two extras are fixed at construction, and
 * serverPayData and flagMsg are set later. PayLauncher passes serverPayData to the Alipay PayTask,
 * so it must be set before that path runs, and PayLauncher reports results keyed by orderId.
 */
package com.zenvoza.usdk.api;

public class PayParams {

    private String orderId;
    private int price;
    private String serverId;
    private String roleId;
    private String ext1;
    private String ext2;
    /**
     * Null until setServerPayData is called.
     */
    private String serverPayData;
    private String flagMsg;

    public PayParams(String orderId, int price, String serverId, String roleId, String ext1, String ext2) {
        this.orderId = orderId;
        this.price = price;
        this.serverId = serverId;
        this.roleId = roleId;
        this.ext1 = ext1;
        this.ext2 = ext2;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPrice() {
        return price;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public String getServerPayData() {
        return serverPayData;
    }

    public void setServerPayData(String serverPayData) {
        this.serverPayData = serverPayData;
    }

    public String getFlagMsg() {
        return flagMsg;
    }

    public void setFlagMsg(String flagMsg) {
        this.flagMsg = flagMsg;
    }

    /**
     * Lists every field, serverPayData included.
     */
    @Override
    public String toString() {
        return "PayParams{orderId=" + orderId + ", price=" + price + ", serverId=" + serverId
                + ", roleId=" + roleId + ", ext1=" + ext1 + ", ext2=" + ext2
                + ", serverPayData=" + serverPayData + ", flagMsg=" + flagMsg + "}";
    }
}
