/*
 * Tree that Gson fills from the profile JSON: one Profile block and a list of past orders, each
 * holding its items and their add-ons. ProfileActivity shows the profile and passes the whole tree
 * on for the order list.
 */
package com.quadera.foodinger.Object;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Gson answer of get-profile-details.php. The field names are the JSON keys.
 */
public class PojoProfilePageDetails {
    @Expose
    Profile profile;
    /**
     * Null when the key is absent; callers get the stored list, not a copy.
     */
    @Expose
    ArrayList<OrderHistory> order_history;

    public Profile getProfile() {
        return profile;
    }

    public ArrayList<OrderHistory> getOrder_history() {
        return order_history;
    }

    public static class Profile {
        @Expose
        String full_name;
        @Expose
        String dp;
        @Expose
        String email;
        @Expose
        String phone;
        /**
         * Shown as sent; the profile form writes dates as yyyy-MM-dd.
         */
        @Expose
        String dob;
        /**
         * Compared as text by ProfileActivity; the form sends back "veg", "nonVeg" or an empty
         * string.
         */
        @Expose
        String food_preference;

        public String getFull_name() {
            return full_name;
        }

        public String getDp() {
            return dp;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getDob() {
            return dob;
        }

        public String getFood_preference() {
            return food_preference;
        }
    }

    public static class OrderHistory {
        @Expose
        String order_no;
        @Expose
        String date;
        @Expose
        ArrayList<OrderItem> items;

        public String getOrder_no() {
            return order_no;
        }

        public String getDate() {
            return date;
        }

        public ArrayList<OrderItem> getItems() {
            return items;
        }
    }

    /**
     * quantity and rate arrive as strings, so a line total means parsing both.
     */
    public static class OrderItem {
        @Expose
        String quantity;
        @Expose
        String name;
        @Expose
        String rate;
        @Expose
        ArrayList<AddOn> add_ons;

        public String getQuantity() {
            return quantity;
        }

        public String getName() {
            return name;
        }

        public String getRate() {
            return rate;
        }

        public ArrayList<AddOn> getAdd_ons() {
            return add_ons;
        }
    }

    /**
     * Only name, id and rate, a narrower shape than PojoMenuNew.AddOn.
     */
    public static class AddOn {
        @Expose
        String name;
        @Expose
        String id;
        @Expose
        String rate;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getRate() {
            return rate;
        }
    }
}
