/*
 * A greenDAO session that owns the only DAO here, the one for SerialRecordsBean. The constructor
 * takes that DAO's config from the map, gives it an identity scope of the requested type, and
 * builds and registers the DAO on the given database.
 */
package com.zenbedor.serialProt.bean.db;

import com.zenbedor.serialProt.bean.SerialRecordsBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig serialRecordsBeanDaoConfig;

    private final SerialRecordsBeanDao serialRecordsBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // The config is cloned so that initIdentityScope and clear() act only on this session's
        // copy and not on the shared entry in the map.
        serialRecordsBeanDaoConfig = daoConfigMap.get(SerialRecordsBeanDao.class).clone();
        serialRecordsBeanDaoConfig.initIdentityScope(type);

        serialRecordsBeanDao = new SerialRecordsBeanDao(serialRecordsBeanDaoConfig, this);

        registerDao(SerialRecordsBean.class, serialRecordsBeanDao);
    }
    
    public void clear() {
        // clear() only empties the in-memory identity scope, so cached entities are dropped and
        // database rows are left as they are.
        serialRecordsBeanDaoConfig.clearIdentityScope();
    }

    public SerialRecordsBeanDao getSerialRecordsBeanDao() {
        return serialRecordsBeanDao;
    }

}
