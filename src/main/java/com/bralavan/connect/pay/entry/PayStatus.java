package com.bralavan.connect.pay.entry;

import java.io.Serializable;

/**
 * The state of one payment (pay/unified/query). Only "CALLBACK_SUCCESS" in notifyStatus means the
 * payment was confirmed by the server.
 */
public class PayStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    public long payid;
    public long orderno;
    public int status;
    public String notifyStatus;
}
