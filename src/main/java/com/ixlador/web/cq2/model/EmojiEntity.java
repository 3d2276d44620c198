/*
 * Holds one emoji entry as a display name, an integer id and a file name. All three are set
 * together by the constructor and can be changed afterwards through plain setters, with no
 * validation or null checks.
 */
package com.ixlador.web.cq2.model;

public class EmojiEntity {
    private String name;
    private int emojiID;
    private String fileName;

    public EmojiEntity(String name, int emojiID, String fileName) {
        this.name = name;
        this.emojiID = emojiID;
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEmojiID() {
        return emojiID;
    }

    public void setEmojiID(int emojiID) {
        this.emojiID = emojiID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
