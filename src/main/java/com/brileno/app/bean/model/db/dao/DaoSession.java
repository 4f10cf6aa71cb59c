/*
 * Builds the session's AccountDao from the master's shared configuration and registers it under
 * Account.class, so greenDAO's generic entity calls reach it.
 */
package com.brileno.app.bean.model.db.dao;

import com.brileno.app.bean.model.db.Account;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAO of each entity (only Account), in the shape greenDAO's generator gives it.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig accountDaoConfig;

    private final AccountDao accountDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that this session's identity scope, set next, is not shared with other
        // sessions built from the same map.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        accountDao = new AccountDao(accountDaoConfig, this);

        registerDao(Account.class, accountDao);
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }
}
