/*
 * Holds one menu item's data: id, position numbers, name, type, price strings, quantity, add-on
 * lists, image, flags, comments and reaction fields. Java serialization writes the whole object,
 * including its lists, and this succeeds only if every element stored in those lists is itself
 * serializable. The setters store values without validation, so keeping the fields consistent is
 * left to callers.
 */
package com.quadera.foodinger.Object;

import java.io.Serializable;
import java.util.ArrayList;

public class RestaurantMenuBean implements Serializable {

    String id;
    /**
     * Primitive int, so it reads 0 before setQuantity is called, and nothing here stops a zero or
     * negative value.
     */
    int quantity;
    /**
     * Prices are kept as text, so arithmetic must parse them first; for example,
     * Double.parseDouble("120.50") gives 120.5, and a blank or non-numeric string throws
     * NumberFormatException.
     */
    String price;
    int itemNumber;
    /**
     * Boxed Boolean fields such as removed, loveDish and imageSet start as null, not false, so
     * using one directly in an if before it is set throws NullPointerException on unboxing.
     */
    Boolean removed;
    String name;
    int menuNumber;
    int categoryNumber;
    String type;
    /**
     * addOnList is a raw list with no element type, while addOnListCart is declared for
     * CartItemAddOn. Both start empty, so their getters return a list until a setter replaces it.
     */
    ArrayList addOnList = new ArrayList();
    ArrayList<CartItemAddOn> addOnListCart = new ArrayList<>();
    String image;
    Boolean loveDish;
    String description;
    /**
     * fromDod, new_item and out_of_stock are ints rather than booleans, and they read 0 until set.
     */
    int fromDod;
    int new_item;
    int out_of_stock;
    String categoryName;
    String subCategoryName;
    Boolean imageSet;
    String total_quantity_ordered;
    int show_comment_input;
    /**
     * comment and allComments start as empty raw lists, and their getters hand back the stored
     * list, so a caller that adds to it changes this item.
     */
    ArrayList comment = new ArrayList();
    ArrayList allComments = new ArrayList();
    /**
     * reaction and the five fields after it are strings with no initializer, so each is null until
     * its setter runs.
     */
    String reaction;
    String love;
    String yum;
    String happy;
    String sad;
    String angry;
    /**
     * Stays null unless setDiscountedPrice is called, so code that shows or compares it must
     * handle null.
     */
    String discountedPrice;


    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public String getReaction() {
        return reaction;
    }

    public void setReaction(String reaction) {
        this.reaction = reaction;
    }

    public String getLove() {
        return love;
    }

    public void setLove(String love) {
        this.love = love;
    }

    public String getYum() {
        return yum;
    }

    public void setYum(String yum) {
        this.yum = yum;
    }

    public String getHappy() {
        return happy;
    }

    public void setHappy(String happy) {
        this.happy = happy;
    }

    public String getSad() {
        return sad;
    }

    public void setSad(String sad) {
        this.sad = sad;
    }

    public String getAngry() {
        return angry;
    }

    public void setAngry(String angry) {
        this.angry = angry;
    }

    public ArrayList getAllComments() {
        return allComments;
    }

    public void setAllComments(ArrayList allComments) {
        this.allComments = allComments;
    }

    public int getShow_comment_input() {
        return show_comment_input;
    }

    public void setShow_comment_input(int show_comment_input) {
        this.show_comment_input = show_comment_input;
    }

    public ArrayList getComment() {
        return comment;
    }

    public void setComment(ArrayList comment) {
        this.comment = comment;
    }

    public String getTotal_quantity_ordered() {
        return total_quantity_ordered;
    }

    public void setTotal_quantity_ordered(String total_quantity_ordered) {
        this.total_quantity_ordered = total_quantity_ordered;
    }

    public Boolean getImageSet() {
        return imageSet;
    }

    public void setImageSet(Boolean imageSet) {
        this.imageSet = imageSet;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getNew_item() {
        return new_item;
    }

    public void setNew_item(int new_item) {
        this.new_item = new_item;
    }

    public int getOut_of_stock() {
        return out_of_stock;
    }

    public void setOut_of_stock(int out_of_stock) {
        this.out_of_stock = out_of_stock;
    }

    public int getFromDod() {
        return fromDod;
    }

    public void setFromDod(int fromDod) {
        this.fromDod = fromDod;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getLoveDish() {
        return loveDish;
    }

    public void setLoveDish(Boolean loveDish) {
        this.loveDish = loveDish;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<CartItemAddOn> getAddOnListCart() {
        return addOnListCart;
    }

    /**
     * Stores the raw list in the field typed for CartItemAddOn without a check. An element of
     * another type fails with ClassCastException only when it is read as CartItemAddOn, for
     * example through getAddOnListCart.
     */
    public void setAddOnListCart(ArrayList addOnListCart) {
        this.addOnListCart = addOnListCart;
    }

    public ArrayList getAddOnList() {
        return addOnList;
    }

    public void setAddOnList(ArrayList addOnList) {
        this.addOnList = addOnList;
    }


    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMenuNumber() {
        return menuNumber;
    }

    public void setMenuNumber(int menuNumber) {
        this.menuNumber = menuNumber;
    }

    public int getCategoryNumber() {
        return categoryNumber;
    }

    public void setCategoryNumber(int categoryNumber) {
        this.categoryNumber = categoryNumber;
    }

    public Boolean getRemoved() {
        return removed;
    }

    public void setRemoved(Boolean removed) {
        this.removed = removed;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
