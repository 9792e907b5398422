/*
 * Holds one banner's values exactly as the raw strings it was given, without parsing or checking
 * any of them. Flags such as multi_enable and colours such as banner_color therefore stay as text
 * in this class.
 */
package com.zalneno.viewintamil;

/**
 * One banner entry from the server's "data" array.
 */
public class MultiHeaderData {
    /**
     * Values are stored as passed in, so a null or badly formed colour string is not rejected
     * here.
     */
    private String multi_enable, type, image_url, link, redirection, banner_text, banner_color, text_color, last_modified_date;

    /**
     * All nine parameters are Strings and are matched by position. Swapping two arguments still
     * compiles and silently puts values into the wrong fields.
     */
    public MultiHeaderData(String multi_enable, String type, String image_url, String link, String redirection, String banner_text, String banner_color, String text_color, String last_modified_date) {
        this.multi_enable = multi_enable;
        this.type = type;
        this.image_url = image_url;
        this.link = link;
        this.redirection = redirection;
        this.banner_text = banner_text;
        this.banner_color = banner_color;
        this.text_color = text_color;
        this.last_modified_date = last_modified_date;
    }

    /**
     * multi_enable is the only field with a setter, so it is the only value that can change after
     * construction.
     */
    public String getMulti_enable() {
        return multi_enable;
    }

    public void setMulti_enable(String multi_enable) {
        this.multi_enable = multi_enable;
    }

    public String getType() {
        return type;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLink() {
        return link;
    }

    public String getBanner_text() {
        return banner_text;
    }

    public String getBanner_color() {
        return banner_color;
    }

    public String getText_color() {
        return text_color;
    }

    public String getLast_modified_date() {
        return last_modified_date;
    }
}
