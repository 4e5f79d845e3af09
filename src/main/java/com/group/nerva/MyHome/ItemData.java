package com.group.nerva.MyHome;

/**
 * One row of the country spinner: a text and an image
 */
public class ItemData {

    private String text;
    private int imageId;

    /**
     * Both values are fixed at construction; there are no setters.
     */
    public ItemData(String text, int imageId) {
        this.text = text;
        this.imageId = imageId;
    }

    public String getText() {
        return text;
    }

    public int getImageId() {
        return imageId;
    }
}
