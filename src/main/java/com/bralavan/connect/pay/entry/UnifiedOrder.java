package com.bralavan.connect.pay.entry;

import java.io.Serializable;

/**
 * A payment made for an order (pay/unified/create); its id is what the pay status is polled by.
 */
public class UnifiedOrder implements Serializable {
    private static final long serialVersionUID = 1L;
    public long id;
    public long orderno;
    public String payname;
    public int status;
}
