// Stand-in for Paytm's PaytmOrder (Paytm is a payment service that can't be reached here): the order's
// parameters (ORDER_ID, MID, TXN_AMOUNT...).
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }

    String get(String name) {
        return params.get(name);
    }
}
