/*
 * Serializable carrier for one URL string, hwSDKPayHtmlUrl, which toString prints inside
 * H5PayResult{...}.
 */
package com.bralavan.connect.pay.entry;

import java.io.Serializable;

/**
 * title: 华为sdk支付服务端参数
 */
public class H5PayResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public String hwSDKPayHtmlUrl;

	@Override
	public String toString() {
		return "H5PayResult{" +
				"hwSDKPayHtmlUrl='" + hwSDKPayHtmlUrl + '\'' +
				'}';
	}
}
