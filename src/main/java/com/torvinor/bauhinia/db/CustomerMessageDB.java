/*
 * Shares one store object; it declares no table or queries of its own, so only the base-class
 * members apply.
 */
package com.torvinor.bauhinia.db;

/**
 * Customer service messages (customer_message).
 */
public class CustomerMessageDB extends IMessageDB {
    private static CustomerMessageDB instance = new CustomerMessageDB();

    public static CustomerMessageDB getInstance() {
        return instance;
    }
}
