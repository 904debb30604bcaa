/*
 * Serializable payment-history entry that can also act as a list marker: a record whose type is 1
 * counts as a footer, which isFooter checks.
 */
package com.bralavan.connect.pay.entry;

import java.io.Serializable;

public class PayRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Footer is one shared, reassignable instance built with type 1; records made by the no-arg
	 * constructor keep type 0 and are not footers.
	 */
	public static PayRecord Footer = new PayRecord(1);
	//TYPE:1 收尾
	public int type;
	public long orderno;
	public String payno;
	public String paymenttype;
	public int payment;
	public long productid;
	public String productname;
	public int status;
	public String createtime;
	public long addtime;
	public String endtime;
	public int ordertype;
	public long effectstarttime;
	public long effectendtime;
	public int deliverystatus;
	public int original;

	public String paycurrency;

	public PayRecord() {
	}

	public PayRecord(int type) {
		this.type = type;
	}

	//设置一个方法来判断是否页脚相关
	public boolean isFooter(){
		return type == 1;
	}
}
