package com.quadera.foodinger.Object;

import com.google.gson.annotations.Expose;

/**
 * Gson answer of register.php, fb-connect.php and google-connect.php. The field names are the JSON
 * keys.
 */
public class PojoRegister {
    @Expose
    String status;
    @Expose
    String _u_id;
    @Expose
    String msg;

    public String getStatus() {
        return status;
    }

    public String get_u_id() {
        return _u_id;
    }

    public String getMsg() {
        return msg;
    }
}
