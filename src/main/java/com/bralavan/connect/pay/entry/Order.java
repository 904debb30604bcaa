/*
 * Serializable order record whose public fields are read and written directly, with no accessors
 * or validation; toString prints every field in declaration order and quotes the string ones.
 */
package com.bralavan.connect.pay.entry;

import java.io.Serializable;

public class Order implements Serializable {
	/**
	 * The fixed serialVersionUID keeps Order objects serialized earlier readable after compatible
	 * field changes; changing the value makes those objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public int id;
	public long orderno;
	public int ordertype;
	public int original;
	public int payment;
	public int productid;
	public String productname;
	public int status;
	public String useruid;
    public int signed;
	public String externalAgreementNo;
	public int period;
	public String periodType;
	public String executeTime;
	public int singleAmount;

	@Override
	public String toString() {
		return "Order{" +
				"id=" + id +
				", orderno=" + orderno +
				", ordertype=" + ordertype +
				", original=" + original +
				", payment=" + payment +
				", productid=" + productid +
				", productname='" + productname + '\'' +
				", status=" + status +
				", useruid='" + useruid + '\'' +
				", signed=" + signed +
				", externalAgreementNo='" + externalAgreementNo + '\'' +
				", period=" + period +
				", periodType='" + periodType + '\'' +
				", executeTime='" + executeTime + '\'' +
				", singleAmount=" + singleAmount +
				'}';
	}
}
