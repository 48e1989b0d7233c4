/*
 * Holds one payment's fields, each with a getter and setter. SDKPay.pay stores the object in the
 * channel as the pay under way. verifytPayResult reads the order id from it and hands the same
 * object back to the PayListener. Text fields stay null until set, and type stays 0.
 */
package com.android.sdk.port;

/**
 * One payment the game asks for. The price is in yuan, as text.
 */
public class PayInfo {
    private String price;
    private String userid;
    private String waresname;
    private String appid;
    /**
     * verifytPayResult sends this as orderId with action 29.
     */
    private String orderId;
    private int type;
    private String appkey;
    private String privatekey;
    private String publickey;

    public String getPrice() { return price; }

    public void setPrice(String price) { this.price = price; }

    public String getUserid() { return userid; }

    public void setUserid(String userid) { this.userid = userid; }

    public String getWaresname() { return waresname; }

    public void setWaresname(String waresname) { this.waresname = waresname; }

    public String getAppid() { return appid; }

    public void setAppid(String appid) { this.appid = appid; }

    public String getOrderId() { return orderId; }

    public void setOrderId(String orderId) { this.orderId = orderId; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public String getAppkey() { return appkey; }

    public void setAppkey(String appkey) { this.appkey = appkey; }

    public String getPrivatekey() { return privatekey; }

    public void setPrivatekey(String privatekey) { this.privatekey = privatekey; }

    public String getPublickey() { return publickey; }

    public void setPublickey(String publickey) { this.publickey = publickey; }
}
