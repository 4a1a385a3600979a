/*
 * Plain holder for a price list result: a status code, an int timestamp, an empty dictionary
 * object and a list of DataBean entries, one per priced item. Every field has a getter and a
 * setter with no checks or conversion.
 */
package com.zenvivel.paylibrary.vip.bean;

import java.util.List;

public class PriceBean {

private DictionaryArrayBean dictionaryArray;
    private int statusCode;
    private int timeStamp;
    /**
     * setData stores the list it is given without copying it, so later changes to the caller's
     * list show through getData; the field is null until set.
     */
    private List<DataBean> data;

    public DictionaryArrayBean getDictionaryArray() {
        return dictionaryArray;
    }

    public void setDictionaryArray(DictionaryArrayBean dictionaryArray) {
        this.dictionaryArray = dictionaryArray;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Has no fields or methods; it only gives dictionaryArray a type.
     */
    public static class DictionaryArrayBean {
    }

    /**
     * One priced entry: fpPrice is a double while fpOriginalPrice is kept as a String, so a caller
     * comparing the two must parse the String first. Object fields stay null and numeric fields
     * stay 0 until set.
     */
    public static class DataBean {

        private String fpApplicationId;
        /**
         * fpCreateTime and fpUpdateTime are longs, while fpDuration and fpNo are ints; this class
         * applies no unit to any of them.
         */
        private long fpCreateTime;
        private int fpDuration;
        private String fpId;
        private boolean fpIsDeleted;
        private int fpNo;
        private String fpOriginalPrice;
        private double fpPrice;
        private String fpTitle;
        private long fpUpdateTime;

        public String getFpApplicationId() {
            return fpApplicationId;
        }

        public void setFpApplicationId(String fpApplicationId) {
            this.fpApplicationId = fpApplicationId;
        }

        public long getFpCreateTime() {
            return fpCreateTime;
        }

        public void setFpCreateTime(long fpCreateTime) {
            this.fpCreateTime = fpCreateTime;
        }

        public int getFpDuration() {
            return fpDuration;
        }

        public void setFpDuration(int fpDuration) {
            this.fpDuration = fpDuration;
        }

        public String getFpId() {
            return fpId;
        }

        public void setFpId(String fpId) {
            this.fpId = fpId;
        }

        /**
         * The getter uses the is-prefix form for boolean fields, which gives the doubled name
         * isFpIsDeleted.
         */
        public boolean isFpIsDeleted() {
            return fpIsDeleted;
        }

        public void setFpIsDeleted(boolean fpIsDeleted) {
            this.fpIsDeleted = fpIsDeleted;
        }

        public int getFpNo() {
            return fpNo;
        }

        public void setFpNo(int fpNo) {
            this.fpNo = fpNo;
        }

        public String getFpOriginalPrice() {
            return fpOriginalPrice;
        }

        public void setFpOriginalPrice(String fpOriginalPrice) {
            this.fpOriginalPrice = fpOriginalPrice;
        }

        public double getFpPrice() {
            return fpPrice;
        }

        public void setFpPrice(double fpPrice) {
            this.fpPrice = fpPrice;
        }

        public String getFpTitle() {
            return fpTitle;
        }

        public void setFpTitle(String fpTitle) {
            this.fpTitle = fpTitle;
        }

        public long getFpUpdateTime() {
            return fpUpdateTime;
        }

        public void setFpUpdateTime(long fpUpdateTime) {
            this.fpUpdateTime = fpUpdateTime;
        }
    }
}
