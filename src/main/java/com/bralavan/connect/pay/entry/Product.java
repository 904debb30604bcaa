/*
 * Serializable product entry that holds prices both as ints (price, actualprice) and as floats
 * (priceyuan, actualpriceyuan), with display titles and a remark; toString prints a subset of the
 * fields under the label VipProduct.
 */
package com.bralavan.connect.pay.entry;

import java.io.Serializable;

public class Product implements Serializable {
	private static final long serialVersionUID = 1L;
	public int productid;
	public String productname;
	public String subtitle;
	public String imageurl;
    public int price;
	public int period;
	public String periodunit;
    public float discount;
	public float priceyuan;
    public int actualprice;
	public float actualpriceyuan;
	public String remark;
	public String cardtitle;
	public String cardtitle2;
	public String downtitle;
	public int viptype;
	public String pricetitle;
	/**
	 * googlepid starts as an empty string, so reading it on a Product that never had it assigned
	 * gives "" rather than null.
	 */
	public String googlepid = "";

	@Override
	public String toString() {
		return "VipProduct{" +
				"productid=" + productid +
				", productname='" + productname + '\'' +
				", subtitle='" + subtitle + '\'' +
				", imageurl='" + imageurl + '\'' +
				", price=" + price +
				", period=" + period +
				", periodunit='" + periodunit + '\'' +
				", discount=" + discount +
				", actualprice=" + actualprice +
				", actualpriceyuan=" + actualpriceyuan +
				", priceyuan=" + priceyuan +
				", priceyuan=" + priceyuan +
				", remark='" + remark + '\'' +
				", viptype='" + viptype + '\'' +
				'}';
	}
}
