/*
 * Groups a list of AdverModel entries under a category name and an integer position. It has
 * accessors only, and the list getter and setter pass the same reference, so later changes a
 * caller makes to the list show through here.
 */
package com.synevio.mycity.model;

import java.util.ArrayList;

public class AdvParent {
    ArrayList<AdverModel> arrayList;
    String mCatName;
    private int mPosition;

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public String getmCatName() {
        return mCatName;
    }

    public void setmCatName(String mCatName) {
        this.mCatName = mCatName;
    }

    public ArrayList<AdverModel> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<AdverModel> arrayList) {
        this.arrayList = arrayList;
    }
}
