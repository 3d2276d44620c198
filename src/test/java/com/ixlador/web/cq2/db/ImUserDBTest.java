/*
 * Opens the application's stores and adds two ImUser rows keyed by public id. The test then
 * updates the loaded copy of the second row, renames its conversation and removes it, checking
 * after each step that only that row changed and the first keeps its name.
 */
package com.ixlador.web.cq2.db;

import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.model.ImUser;
import com.ixlador.web.cq2.model.ImUserDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImUserDBTest {

    @Test
    public void aLoadedUserIsUpdatedRenamedAndRemovedByItsOwnRow() {
        MyApplication.getInstance().openStores();
        ImUserDB db = ImUserDB.getInstance();
        db.addImUser(user(100001, "张伟"));
        db.addImUser(user(100002, "李娜"));
        ImUser loaded = db.getImUser(100002);
        loaded.setHeadimg("h.png");
        db.updateImUser(loaded);
        // Returns true because a row with this public id exists. The reads after it show that the
        // rename and the earlier headimg update are both kept.
        assertTrue(db.updateConversationName(100002, "娜姐"));
        assertEquals("娜姐", db.getImUser(100002).getName());
        assertEquals("h.png", db.getImUser(100002).getHeadimg());

        // Removal goes through the loaded object, and the first row must still be readable
        // afterwards.
        db.removeImUser(loaded);
        assertNull(db.getImUser(100002));
        assertEquals("张伟", db.getImUser(100001).getName());
    }

    private static ImUser user(int publicId, String name) {
        ImUser user = new ImUser();
        user.setPublic_id(publicId);
        user.setName(name);
        return user;
    }
}
