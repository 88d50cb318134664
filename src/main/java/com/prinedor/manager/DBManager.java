package com.prinedor.manager;

import com.prinedor.data.db.dao.DaoMaster;
import com.prinedor.data.db.dao.DaoSession;
import com.prinedor.util.UIUtils;

/**
 * 应用的 greenDAO 数据库。getDaoSession(false) 给共用的会话；getDaoSession(true) 给一个新会话，
 * 不带之前读过的实体缓存，查询得到的是库里的最新内容。
 */
public class DBManager {

    private static final String DB_NAME = "prinedor.db";

    private static DBManager mInstance;

    private final DaoMaster daoMaster;
    private final DaoSession daoSession;

    private DBManager() {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(UIUtils.getContext(), DB_NAME, null);
        daoMaster = new DaoMaster(helper.getWritableDb());
        daoSession = daoMaster.newSession();
    }

    public static DBManager getInstance() {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager();
                }
            }
        }
        return mInstance;
    }

    public DaoSession getDaoSession(boolean newSession) {
        return newSession ? daoMaster.newSession() : daoSession;
    }
}
