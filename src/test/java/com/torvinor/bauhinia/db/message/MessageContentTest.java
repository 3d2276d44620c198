/*
 * Checks that message content survives its stored form. A File built in code is parsed back
 * through fromRaw with its type, filename, size and uuid intact. An image is read from
 * hand-written JSON, and an empty object yields the unknown type.
 */
package com.torvinor.bauhinia.db.message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageContentTest {

    @Test
    public void fileAndImageComeBackFromTheirStoredForm() {
        File file = new File("http://h/a.pdf", "a.pdf", 12, "oss/a.pdf", "p.png", "张三", "", "组", "李四", "q.png");
        File read = (File) MessageContent.fromRaw(file.raw);
        assertEquals(MessageContent.MessageType.MESSAGE_FILE, read.getType());
        assertEquals("a.pdf", read.filename);
        assertEquals(12, read.size);
        assertEquals(file.uuid, read.uuid);

        // The image's fields sit under the "image2" key; height 4 must come from there.
        Image image = (Image) MessageContent.fromRaw("{\"image2\":{\"url\":\"http://h/p.png\",\"width\":3,\"height\":4},\"uuid\":\"u1\"}");
        assertEquals("http://h/p.png", image.url);
        assertEquals(4, image.height);
        // An empty object parses to MESSAGE_UNKNOWN rather than failing.
        assertEquals(MessageContent.MessageType.MESSAGE_UNKNOWN, MessageContent.fromRaw("{}").getType());
    }
}
