package com.calvaria.sisa.com.cydebex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Questions kept in the pickto.db copied from the assets (SourceDatabase through StudyItemManager). */
@RunWith(RobolectricTestRunner.class)
public class StudyItemManagerTest {

    private StudyItemManager manager;

    @Before
    public void setUp() {
        manager = new StudyItemManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        SourceDatabase.getInstance().close();
        SourceDatabase.getInstance().deleteDatabase();
    }

    private static EslsData.ContentDetail question(String itemId, String modifyDate) {
        EslsData.ContentDetail cd = new EslsData.ContentDetail();
        cd.media2 = new EslsData.SecureMedia();
        cd.payload2 = new EslsData.EncryptedPayload();
        cd.payload2.type = itemId;
        cd.extra = modifyDate;
        cd.payload2.date = "0005";
        cd.payload2.cipher = "B";
        cd.payload2.category = "The report ___ on Friday.";
        cd.payload2.tags = new String[] {"is due", "due", "dues", "to due"};
        cd.payload2.keys = new String[] {"a", "b", "c", "d"};
        cd.payload2.hash = "explained";
        cd.payload2.iv = "point";
        cd.payload2.salt = "due: 마감";
        return cd;
    }

    @Test
    public void savedQuestionLoadsBackFromTheAssetDatabase() {
        EslsData.ContentDetail saved = question("000123", "20250301");
        assertEquals(-1, manager.queryStatusB(saved, 1));
        assertTrue(manager.saveB(saved, 1));
        assertEquals(0, manager.queryStatusB(saved, 1));

        EslsData.ContentDetail loaded = question("000123", "20250301");
        loaded.payload2.category = null;
        loaded.payload2.tags = null;
        assertTrue(manager.canSaveB(loaded, 1));
        assertEquals("The report ___ on Friday.", loaded.payload2.category);
        assertEquals("to due", loaded.payload2.tags[3]);
        assertEquals("B", loaded.payload2.cipher);
        assertEquals("due: 마감", loaded.payload2.salt);
    }

    @Test
    public void newerModifyDateReplacesTheStoredQuestion() {
        manager.saveB(question("000123", "20250301"), 1);
        manager.saveB(question("000123", "20250302"), 1);

        assertEquals(-1, manager.queryStatusB(question("000123", "20250301"), 1));
        assertEquals(0, manager.queryStatusB(question("000123", "20250302"), 1));
    }

    @Test
    public void blankItemIdIsNotLoaded() {
        assertFalse(manager.canSaveB(question(" ", "20250301"), 1));
    }
}
