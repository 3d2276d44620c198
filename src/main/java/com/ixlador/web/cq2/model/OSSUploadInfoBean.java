/*
 * Holds upload target settings as strings: endpoint, bucketName, signature, host and dir. All are
 * read-only here, and no value is checked.
 */
package com.ixlador.web.cq2.model;

public class OSSUploadInfoBean {
    private String endpoint;
    private String bucketName;
    private String signature;
    private String host;
    private String dir;

    public String getBucketName() {
        return bucketName;
    }

    public String getDir() {
        return dir;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getHost() {
        return host;
    }

    public String getSignature() {
        return signature;
    }
}
