/*
 * Mutable holder of two string keys, final_key and last_key, and a timestamp, with a getter and
 * setter per field and no checks. The keys start null and the timestamp starts at zero.
 */
package com.ixlador.web.cq2.model;

public class MessageSyncInfoBean {

    private String final_key;
    private String last_key;
    private long timestamp;

    public String getFinal_key() {
        return final_key;
    }

    public void setFinal_key(String final_key) {
        this.final_key = final_key;
    }

    public String getLast_key() {
        return last_key;
    }

    public void setLast_key(String last_key) {
        this.last_key = last_key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
