/*
 * Models a subscribed user's record: payment dates, remarks, tiffin count and subscription status
 * as strings, plus the nested UserTiming and TadayMenu objects. Every field is marked @Expose, so
 * Gson configured to include only exposed fields maps each one by its snake_case name.
 */
package com.quadera.foodinger.Object;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class PojoTIffinSubscribedUser {
    @Expose
    String next_payment_date;
    @Expose
    String prev_payment_date;
    @Expose
    String user_remarks;
    /**
     * Held as text, so a count needs parsing first; for example, Integer.parseInt("12") gives 12,
     * and a non-numeric value throws NumberFormatException.
     */
    @Expose
    String total_tiffins;
    /**
     * A string rather than a boolean, so any check on it compares text.
     */
    @Expose
    String subscribed;
    /**
     * users_timing and todays_menu have no initializer, so they are null until set.
     */
    @Expose
    UserTiming users_timing;
    @Expose
    TadayMenu todays_menu;

    public String getNext_payment_date() {
        return next_payment_date;
    }

    public void setNext_payment_date(String next_payment_date) {
        this.next_payment_date = next_payment_date;
    }

    public String getPrev_payment_date() {
        return prev_payment_date;
    }

    public void setPrev_payment_date(String prev_payment_date) {
        this.prev_payment_date = prev_payment_date;
    }

    public TadayMenu getTodays_menu() {
        return todays_menu;
    }

    public void setTodays_menu(TadayMenu todays_menu) {
        this.todays_menu = todays_menu;
    }

    public String getUser_remarks() {
        return user_remarks;
    }

    public void setUser_remarks(String user_remarks) {
        this.user_remarks = user_remarks;
    }

    public String getTotal_tiffins() {
        return total_tiffins;
    }

    public void setTotal_tiffins(String total_tiffins) {
        this.total_tiffins = total_tiffins;
    }

    public UserTiming getUsers_timing() {
        return users_timing;
    }

    public void setUsers_timing(UserTiming users_timing) {
        this.users_timing = users_timing;
    }

    public String getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(String subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * Non-static inner class, so code that builds it directly needs an outer instance, as in
     * outer.new UserTiming().
     */
    public class UserTiming {

        @Expose
        String lunch_time;
        @Expose
        String dinner_time;

        public String getDinner_time() {
            return dinner_time;
        }

        public void setDinner_time(String dinner_time) {
            this.dinner_time = dinner_time;
        }

        public String getLunch_time() {
            return lunch_time;
        }

        public void setLunch_time(String lunch_time) {
            this.lunch_time = lunch_time;
        }
    }

    public class TadayMenu {
        @Expose
        ArrayList lunch=new ArrayList(),dinner=new ArrayList();

        public ArrayList getLunch() {
            return lunch;
        }

        public void setLunch(ArrayList lunch) {
            this.lunch = lunch;
        }

        public ArrayList getDinner() {
            return dinner;
        }

        public void setDinner(ArrayList dinner) {
            this.dinner = dinner;
        }
    }
}
