/*
 * Wraps a list of PojoMenuNew.Comments that starts empty, so getComments returns a list unless
 * setComments replaces it, including with null.
 */
package com.quadera.foodinger.Object;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class PojoAllComments {

    @Expose
    ArrayList<PojoMenuNew.Comments> comments = new ArrayList<>();

    public ArrayList<PojoMenuNew.Comments> getComments() {
        return comments;
    }

    public void setComments(ArrayList<PojoMenuNew.Comments> comments) {
        this.comments = comments;
    }
}
