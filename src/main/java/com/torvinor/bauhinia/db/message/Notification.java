/*
 * Abstract base for notification contents, adding a description and before/after strings.
 */
package com.torvinor.bauhinia.db.message;

public abstract class Notification extends MessageContent {
    public String description;
    public String beforeString;
    public String afterString;

    public String getDescription() {
        return description;
    }
}
