/*
 * Tree that Gson fills from the terms JSON: six sections, each a list of paragraph objects, read
 * through getters as paragraph text.
 */
package com.quadera.foodinger.Object;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Gson answer of terms-and-conditions.php: each section is a list of paragraphs, each with the key
 * data.
 * The field names are the JSON keys.
 */
public class PojoTermsAndConditions {
    /**
     * Field names match the JSON keys exactly, capitals and underscores included; renaming
     * Scope_of_Service to camel case would leave it null.
     */
    @Expose
    ArrayList<Scope> Scope_of_Service;
    @Expose
    ArrayList<Service> Services;
    /**
     * The field is named Privacy, which is the key Gson reads; its element class name
     * Privacy_Policy plays no part in matching.
     */
    @Expose
    ArrayList<Privacy_Policy> Privacy;
    @Expose
    ArrayList<DataCollected> Data_collected_by_Foodinger;
    @Expose
    ArrayList<Refunds> Refunds_and_Cancellation;
    @Expose
    ArrayList<Ads> Advertisements;

    public ArrayList<Scope> getScope_of_Service() {
        return Scope_of_Service;
    }

    public ArrayList<Service> getServices() {
        return Services;
    }

    public ArrayList<Privacy_Policy> getPrivacy() {
        return Privacy;
    }

    public ArrayList<DataCollected> getData_collected_by_Foodinger() {
        return Data_collected_by_Foodinger;
    }

    public ArrayList<Refunds> getRefunds_and_Cancellation() {
        return Refunds_and_Cancellation;
    }

    public ArrayList<Ads> getAdvertisements() {
        return Advertisements;
    }

    /**
     * The six element classes share one identical data field. Gson picks the class from the
     * field's declared type, so they could share one class without any change to the JSON.
     */
    public static class Scope {
        @Expose
        String data;

        public String getData() {
            return data;
        }
    }

    public static class Service {
        @Expose
        String data;

        public String getData() {
            return data;
        }
    }

    public static class Privacy_Policy {
        @Expose
        String data;

        public String getData() {
            return data;
        }
    }

    public static class DataCollected {
        @Expose
        String data;

        public String getData() {
            return data;
        }
    }

    public static class Refunds {
        @Expose
        String data;

        public String getData() {
            return data;
        }
    }

    public static class Ads {
        @Expose
        String data;

        public String getData() {
            return data;
        }
    }
}
