/*
 * Pairs a title with an int icon value for one navigation drawer entry. The constructor sets both
 * values and the setters replace them.
 */
package com.quadera.foodinger.Object;

public class NavDrawerItemNew {
     private String title;
     private int icon;

    public NavDrawerItemNew(String title, int icon) {
       // Plain field assignments cannot throw here, so the catch branch never runs and the object
       // ends up the same either way.
       try {
           this.title = title;
           this.icon = icon;
       }catch (Exception e){

       }
    }

    public String getTitle() {
        try {
            return this.title;
        }catch (Exception e){
            return this.title;
        }
    }

    public int getIcon() {
        try {
            return this.icon;
        }catch (Exception e){
            return this.icon;
        }
    }

    public void setTitle(String title) {
        try {
            this.title = title;
        }catch (Exception e){
            this.title = title;
        }
    }

    public void setIcon(int icon) {
        try {
            this.icon = icon;
        }catch (Exception e){
            this.icon = icon;
        }

    }
}
