/*
 * Exercises DBFlow models after MyDBFlowUtil.initDBFlow. A User is inserted, updated, read back
 * and deleted through its own helper methods. A FileDbBean is saved and gets an id and a file type
 * from its name. An ImList with two ImRecords loads back with its user and records.
 * FlowManager.close after each test shuts the database, so the next test's init starts fresh.
 */
package com.ixlador.web.cq2.db;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.model.db.FileDbBean;
import com.ixlador.web.cq2.model.db.FileDbBean_Table;
import com.ixlador.web.cq2.model.db.ImList;
import com.ixlador.web.cq2.model.db.ImList_Table;
import com.ixlador.web.cq2.model.db.ImRecord;
import com.ixlador.web.cq2.model.db.User;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBFlowTableTest {

    @After
    public void tearDown() {
        FlowManager.close();
    }

    @Test
    public void modelsSaveAndLoadThroughTheirTables() {
        // Set before initDBFlow. publicId 70 matches the uid of the record called mine, which
        // decides which record counts below.
        Account.userId = "7";
        Account.publicId = 70;
        MyDBFlowUtil.initDBFlow(RuntimeEnvironment.getApplication());

        User user = new User();
        user.setUid(5);
        user.setUsername("张三");
        user.insertUser(user);
        user.setUsername("李四");
        user.setHeadimg("h.png");
        user.updateUser(user);
        // checkUser looks the row up by uid, so the updated name shows that updateUser wrote to
        // the inserted row.
        assertEquals("李四", user.checkUser(5).getUsername());

        FileDbBean file = new FileDbBean();
        file.setName("报告.pdf");
        file.setWeb_url("http://files/1");
        file.insertFileDbBean(file);
        FileDbBean stored = SQLite.select().from(FileDbBean.class)
                .where(FileDbBean_Table.web_url.is("http://files/1")).querySingle();
        // An id above 0 shows that one was assigned on insert; the test never set it.
        assertTrue(stored.getId() > 0);
        // file_type is never set, so "pdf" must come from the name's suffix.
        assertEquals("pdf", stored.getFile_type());

        ImList list = new ImList();
        list.id = 3;
        list.user = user;
        list.save();
        ImRecord mine = new ImRecord();
        mine.setId(11);
        mine.setImListId(3);
        mine.setUid(70);
        mine.setContent("在吗");
        mine.save();
        ImRecord theirs = new ImRecord();
        theirs.setId(12);
        theirs.setImListId(3);
        theirs.setUid(5);
        theirs.setUser(user);
        theirs.setReply(mine);
        theirs.setContent("在");
        theirs.save();

        // The id column is queried with a long, 3L, while the model's field was set from the int
        // literal 3.
        ImList loaded = SQLite.select().from(ImList.class).where(ImList_Table.id.is(3L)).querySingle();
        assertEquals("李四", loaded.user.getUsername());
        // getRecode holds both records of list 3. getRecodeRead holds only one: the one whose uid,
        // 5, differs from Account.publicId, 70.
        assertEquals(2, loaded.getRecode().size());
        assertEquals(1, loaded.getRecodeRead().size());
        ImRecord unread = loaded.getRecodeRead().get(0);
        // The reply link resolves back to the record sent as uid 70.
        assertEquals("在吗", unread.getReply().getContent());
        assertEquals("李四", unread.getUser().getUsername());

        // deleteUser reports true when a row was removed and false when none matched, as the
        // second call shows.
        assertTrue(user.deleteUser(user));
        assertNull(user.checkUser(5));
        assertFalse(user.deleteUser(user));
    }
}
