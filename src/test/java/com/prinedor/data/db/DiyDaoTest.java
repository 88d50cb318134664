package com.prinedor.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prinedor.data.entity.SaveRingEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A cut ring saved the way CutRingActivity saves it, listed, updated after upload and cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class DiyDaoTest {

    @Test
    public void savedCutRingIsListedUpdatedAndCleared() {
        DiyDao dao = new DiyDao(RuntimeEnvironment.getApplication());
        dao.insert(new SaveRingEntity("cut1", "/sdcard/cut1.mp3", "12", "0", false, "", "", "", "", ""));

        SaveRingEntity saved = dao.getList("0").get(0);
        assertEquals("/sdcard/cut1.mp3", saved.getUrl());
        saved.setDiyringid("d42");
        dao.update(saved);
        List<SaveRingEntity> list = dao.getList("0");
        assertEquals(1, list.size());
        assertEquals("d42", list.get(0).getDiyringid());

        dao.remove();
        assertNull(dao.getList("0"));
    }
}
