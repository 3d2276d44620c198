package com.torvinor.bauhinia.db;

/**
 * Newest first; next() returns null once exhausted.
 */
public interface MessageIterator {
    IMessage next();
}
