package com.quadera.foodinger.Object;

/**
 * One tiffin delivery of a subscribed user: its date and time.
 */
public class CompleteStatBean {

    String date;
    String time;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
