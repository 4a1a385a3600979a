/*
 * Plain holder for a membership time result: a status code, a timestamp, an empty dictionary
 * object, and a DataBean with the member expire and surplus times.
 */
package com.zenvivel.paylibrary.vip.bean;

public class TimeRemainBean {

private DataBean data;
    private DictionaryArrayBean dictionaryArray;
    private long statusCode;
    private long timeStamp;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public DictionaryArrayBean getDictionaryArray() {
        return dictionaryArray;
    }

    public void setDictionaryArray(DictionaryArrayBean dictionaryArray) {
        this.dictionaryArray = dictionaryArray;
    }

    public long getStatusCode() {
        return statusCode;
    }

    /**
     * The fields are long but these setters take int, so values are widened and stay within the
     * int range; 2147483647 is the largest value a setter can store.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public static class DataBean {

        private long memberExpireTime;
        private long memberSurplusTime;

        public long getMemberExpireTime() {
            return memberExpireTime;
        }

        /**
         * The same int-to-long widening applies to memberExpireTime and memberSurplusTime, and
         * both getters return 0 until set.
         */
        public void setMemberExpireTime(int memberExpireTime) {
            this.memberExpireTime = memberExpireTime;
        }

        public long getMemberSurplusTime() {
            return memberSurplusTime;
        }

        public void setMemberSurplusTime(int memberSurplusTime) {
            this.memberSurplusTime = memberSurplusTime;
        }
    }

    public static class DictionaryArrayBean {
    }
}
