package com.quadera.foodinger.Object;

import com.google.gson.annotations.Expose;

/**
 * Gson answer of tiffin-subscribe.php. The field name is the JSON key.
 */
public class PojoRedeemResponse {
    @Expose
    String status;

    public String getStatus() {
        return status;
    }
}
