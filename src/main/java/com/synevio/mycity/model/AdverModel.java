/*
 * Holds one image string, read and written through a getter and setter.
 */
package com.synevio.mycity.model;

public class AdverModel {
    String AddsImage;

    public String getAddsImage() {
        return AddsImage;
    }

    public void setAddsImage(String addsImage) {
        AddsImage = addsImage;
    }
}
