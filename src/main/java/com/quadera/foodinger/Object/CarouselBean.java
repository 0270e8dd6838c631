package com.quadera.foodinger.Object;

import java.util.ArrayList;

/**
 * One home carousel page: image path, description lines and a link ("<page>#<index>" or "").
 */
public class CarouselBean {

    String image;
    ArrayList description;
    String link;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList getDescription() {
        return description;
    }

    public void setDescription(ArrayList description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
