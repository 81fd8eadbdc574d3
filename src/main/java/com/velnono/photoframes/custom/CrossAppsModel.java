/*
 * Holds one promoted app's label, package name and image reference. Gson fills it from the cached
 * promo JSON in showPromotionDialog, and CrossPromoAdapter reads the label and image.
 */
package com.velnono.photoframes.custom;

public class CrossAppsModel {

    /**
     * Gson matches JSON keys to these field names exactly, so the keys must be crosslabel,
     * crosspackage and crossImage, case included.
     */
    private String crosslabel;
    private String crosspackage;
    private String crossImage;

    public String getCrossLabel() {
        return crosslabel;
    }

    public String getCrossPackage() {
        return crosspackage;
    }

    public String getCrossImage() {
        return crossImage;
    }

    public void setCrossLabel(String label) {
        this.crosslabel = label;
    }

    public void setCrossPackage(String pkg) {
        this.crosspackage = pkg;
    }

    public void setCrossImage(String img) {
        this.crossImage = img;
    }

    @Override
    public String toString() {
        return "CrossAppsModel{" +
                "crosslabel='" + crosslabel + '\'' +
                ", crosspackage='" + crosspackage + '\'' +
                ", crossImage='" + crossImage + '\'' +
                '}';
    }
}
