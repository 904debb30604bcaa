/*
 * Serializable pair read by WXPay.pay: redirect is the URL loaded into the WebView, and
 * wechatH5Domain, when non-empty, becomes the Referer header.
 */
package com.bralavan.connect.pay.entry;

import java.io.Serializable;

public class WXPayResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String redirect;
    public String wechatH5Domain;
    @Override
    public String toString() {
        return "WXPayResult{" +
                "redirect='" + redirect + '\'' +
                ", wechatH5Domain='" + wechatH5Domain + '\'' +
                '}';
    }
}
