/*
 * Tree that Gson fills from the home page JSON: carousel pages, menu categories, an opening-hours
 * block and two flag strings, all reached through getters only.
 */
package com.quadera.foodinger.Object;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Gson answer of get-home-page-details.php. The field names are the JSON keys.
 */
public class PojoHomeItems {
    @Expose
    ArrayList<Carousel> carousel;
    @Expose
    ArrayList<HomeMenu> menu;
    @Expose
    String review_dialog;
    /**
     * The flags here and in Opened are strings, so callers compare text, not booleans.
     */
    @Expose
    Opened opened;
    @Expose
    String survey_flag;

    public ArrayList<Carousel> getCarousel() {
        return carousel;
    }

    public ArrayList<HomeMenu> getMenu() {
        return menu;
    }

    public String getReview_dialog() {
        return review_dialog;
    }

    public Opened getOpened() {
        return opened;
    }

    public String getSurvey_flag() {
        return survey_flag;
    }

    /**
     * Same shape as CarouselBean, but with typed description lines.
     */
    public static class Carousel {
        @Expose
        String image;
        @Expose
        ArrayList<String> description;
        @Expose
        String link;

        public String getImage() {
            return image;
        }

        public ArrayList<String> getDescription() {
            return description;
        }

        public String getLink() {
            return link;
        }
    }

    public static class HomeMenu {
        @Expose
        String name;
        @Expose
        String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }

    /**
     * Groups the open flag with the hour of the next opening.
     */
    public static class Opened {
        @Expose
        String flag;
        @Expose
        String next_opening_hour;

        public String getFlag() {
            return flag;
        }

        public String getNext_opening_hour() {
            return next_opening_hour;
        }
    }
}
