package com.prinedor.data.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinedor.data.entity.MsgEntity;
import com.prinedor.manager.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Messages stored unread and marked read, the way NewMineFragment and MessageActivity use the DAO.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgEntityDaoTest {

    @Test
    public void unreadMessageIsStoredFoundByObjidAndMarkedRead() {
        MsgEntityDao dao = DBManager.getInstance().getDaoSession(false).getMsgEntityDao();
        MsgEntity msg = new MsgEntity(null, "m7", "hello", "1533002481021", false);
        dao.insertOrReplace(msg);

        List<MsgEntity> byObjid = DBManager.getInstance().getDaoSession(true).getMsgEntityDao().queryBuilder()
                .where(MsgEntityDao.Properties.Objid.eq("m7")).list();
        assertEquals(1, byObjid.size());
        assertEquals("hello", byObjid.get(0).getContent());

        msg.setIsRead(true);
        dao.update(msg);
        assertTrue(DBManager.getInstance().getDaoSession(true).getMsgEntityDao().queryBuilder()
                .where(MsgEntityDao.Properties.IsRead.eq(false)).list().isEmpty());
    }
}
