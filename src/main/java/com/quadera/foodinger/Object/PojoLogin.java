package com.quadera.foodinger.Object;

import com.google.gson.annotations.Expose;

/**
 * Gson answer of login.php. With default naming the field names are the JSON keys.
 */
public class PojoLogin {
    @Expose
    String status;
    @Expose
    String _u_id;

    public String getStatus() {
        return status;
    }

    public String get_u_id() {
        return _u_id;
    }
}
