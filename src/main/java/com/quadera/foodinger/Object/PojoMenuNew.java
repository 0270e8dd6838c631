/*
 * Tree that Gson fills from the menu JSON: a minimum-order list, one popular-dish group, custom
 * category groups, and the main menu of categories split into sub categories. Dishes are one
 * shared Item type wherever they appear, and each carries its reactions, comments and add-ons.
 * Numbers such as rates and counts arrive as strings and must be parsed by the caller. Getters
 * hand back the stored lists themselves, not copies.
 */
package com.quadera.foodinger.Object;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Gson answer of get-menu.php. The field names are the JSON keys. Comments is also the element of
 * PojoAllComments.
 */
public class PojoMenuNew {
    /**
     * Any key missing from the JSON leaves its field null, so each getter here and below can
     * return null and callers must check before iterating.
     */
    @Expose
    ArrayList<String> min_order;
    /**
     * A single group, not a list, unlike custom_categories below.
     */
    @Expose
    DishGroup popular_dishes;
    @Expose
    ArrayList<DishGroup> custom_categories;
    @Expose
    ArrayList<Menu> menu;

    public ArrayList<String> getMin_order() {
        return min_order;
    }

    public DishGroup getPopular_dishes() {
        return popular_dishes;
    }

    public ArrayList<DishGroup> getCustom_categories() {
        return custom_categories;
    }

    public ArrayList<Menu> getMenu() {
        return menu;
    }

    /** The popular dishes, and each custom category: a titled group of dishes with its icon. */
    public static class DishGroup {
        @Expose
        String icon;
        @Expose
        String title;
        @Expose
        ArrayList<Item> items;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public ArrayList<Item> getItems() {
            return items;
        }
    }

    /**
     * One top-level category; its dishes sit one level down, in each SubCategory.
     */
    public static class Menu {
        @Expose
        String menu_category;
        @Expose
        ArrayList<SubCategory> menu_sub_category;

        public String getMenu_category() {
            return menu_category;
        }

        public ArrayList<SubCategory> getMenu_sub_category() {
            return menu_sub_category;
        }
    }

    public static class SubCategory {
        @Expose
        String name;
        @Expose
        String image;
        @Expose
        ArrayList<Item> items;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public ArrayList<Item> getItems() {
            return items;
        }
    }

    /**
     * DishGroup and SubCategory both reuse this type, so a field added here appears for every dish
     * in the response.
     */
    public static class Item {
        @Expose
        String id;
        @Expose
        String name;
        @Expose
        String rate;
        @Expose
        String type;
        @Expose
        String image;
        @Expose
        String description;
        /**
         * Kept as a string, like every numeric field of Item; parse it before comparing, since
         * "10" sorts before "9" as text.
         */
        @Expose
        String total_quantity_ordered;
        /**
         * new_item, out_of_stock and show_comment_input are flag strings compared as text.
         */
        @Expose
        String new_item;
        @Expose
        String out_of_stock;
        @Expose
        String show_comment_input;
        /**
         * The five reaction fields, love through angry, are separate strings, and each is parsed
         * on its own.
         */
        @Expose
        String love;
        @Expose
        String yum;
        @Expose
        String happy;
        @Expose
        String sad;
        @Expose
        String angry;
        @Expose
        String reaction;
        /**
         * A second price beside rate, also text; a missing key leaves it null rather than zero.
         */
        @Expose
        String discount_price;
        @Expose
        ArrayList<Comments> comments;
        @Expose
        ArrayList<AddOn> add_ons;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRate() {
            return rate;
        }

        public String getType() {
            return type;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }

        public String getTotal_quantity_ordered() {
            return total_quantity_ordered;
        }

        public String getNew_item() {
            return new_item;
        }

        public String getOut_of_stock() {
            return out_of_stock;
        }

        public String getShow_comment_input() {
            return show_comment_input;
        }

        public String getLove() {
            return love;
        }

        public String getYum() {
            return yum;
        }

        public String getHappy() {
            return happy;
        }

        public String getSad() {
            return sad;
        }

        public String getAngry() {
            return angry;
        }

        public String getReaction() {
            return reaction;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public ArrayList<Comments> getComments() {
            return comments;
        }

        public ArrayList<AddOn> getAdd_ons() {
            return add_ons;
        }
    }

    /**
     * Field names differ from CommentBean's (dp and date against commentPic and commentDate), so
     * Gson cannot fill one type from the other's JSON.
     */
    public static class Comments {
        @Expose
        String name;
        @Expose
        String comment;
        @Expose
        String dp;
        @Expose
        String date;

        public String getName() {
            return name;
        }

        public String getComment() {
            return comment;
        }

        public String getDp() {
            return dp;
        }

        public String getDate() {
            return date;
        }
    }

    /**
     * Gson matches each field here to the JSON key of the same name, so categ and title must keep
     * these exact spellings.
     */
    public static class AddOn {
        @Expose
        String id;
        @Expose
        String name;
        @Expose
        String rate;
        @Expose
        String categ;
        @Expose
        String title;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRate() {
            return rate;
        }

        public String getCateg() {
            return categ;
        }

        public String getTitle() {
            return title;
        }
    }
}
