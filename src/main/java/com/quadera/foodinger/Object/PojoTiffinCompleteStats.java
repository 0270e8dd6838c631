package com.quadera.foodinger.Object;

import com.google.gson.annotations.Expose;

/**
 * Gson element of the complete-user-stats.php array: one delivered tiffin. The field names are the
 * JSON keys.
 */
public class PojoTiffinCompleteStats {
    @Expose
    String date;
    @Expose
    String time;

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
