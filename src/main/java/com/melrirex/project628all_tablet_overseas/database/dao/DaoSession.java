/*
 * Builds one DAO per table for a single session from the DaoConfig map it is given, and registers
 * each DAO under its entity class so that greenDAO's session-level calls can route an entity to
 * the right DAO. Each DAO gets a cloned config whose identity scope is set to the requested type,
 * so entity caches belong to this session and are not shared with other sessions built from the
 * same map.
 */
package com.melrirex.project628all_tablet_overseas.database.dao;

import com.melrirex.project628all_tablet_overseas.database.table.Add628;
import com.melrirex.project628all_tablet_overseas.database.table.All628;
import com.melrirex.project628all_tablet_overseas.database.table.Home628;
import com.melrirex.project628all_tablet_overseas.database.table.More628;
import com.melrirex.project628all_tablet_overseas.database.table.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One DAO per table, each on its own copy of the master's config with the given identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Created once in the constructor and handed out by the getters, so all calls through one
     * session use the same DAO and therefore the same identity scope.
     */
    private final All628Dao all628Dao;
    private final Home628Dao home628Dao;
    private final More628Dao more628Dao;
    private final Add628Dao add628Dao;
    private final UserInfoDao userInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        all628Dao = new All628Dao(config(daoConfigMap, All628Dao.class, type), this);
        home628Dao = new Home628Dao(config(daoConfigMap, Home628Dao.class, type), this);
        more628Dao = new More628Dao(config(daoConfigMap, More628Dao.class, type), this);
        add628Dao = new Add628Dao(config(daoConfigMap, Add628Dao.class, type), this);
        userInfoDao = new UserInfoDao(config(daoConfigMap, UserInfoDao.class, type), this);
        // Lookup goes by the entity's own class, so a Home628 instance reaches home628Dao even
        // though Home628 is a subtype of All628.
        registerDao(All628.class, all628Dao);
        registerDao(Home628.class, home628Dao);
        registerDao(More628.class, more628Dao);
        registerDao(Add628.class, add628Dao);
        registerDao(UserInfo.class, userInfoDao);
    }

    /**
     * Each DAO class must be present in daoConfigMap, because get returns null for a missing key
     * and the clone call would then throw a NullPointerException.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning first means initIdentityScope changes only this session's copy, leaving the
        // shared map entry untouched for later sessions.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public All628Dao getAll628Dao() {
        return all628Dao;
    }

    public Home628Dao getHome628Dao() {
        return home628Dao;
    }

    public More628Dao getMore628Dao() {
        return more628Dao;
    }

    public Add628Dao getAdd628Dao() {
        return add628Dao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }
}
