/*
 * Opens the user database once in init and keeps a static greenDAO DAO for its user rows. The
 * instance from getInstance is only a handle, and its methods all go through that static DAO.
 * Until init has run, getDao returns null and the instance methods throw a NullPointerException;
 * getInstance itself works at any time.
 */
package com.miterix.dbhelper;

import android.content.Context;

import com.greendao.UserDataEntityDao;
import com.miterix.dbhelper.model.UserDataEntity;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Stores the signed-in user in the app's user database. init must run once (in the Application)
 * before any other member is used.
 */
public class UserDataManager {
    private static UserDataManager instance;
    private static UserDataEntityDao dao;

    public static void init(Context context) {
        Database db = new DatabaseOpenHelper(context, "user_data.db", 1) {
            @Override
            public void onCreate(Database db) {
                // onCreate runs only when the database file is first created, so createTable with
                // ifNotExists false never meets an existing table.
                UserDataEntityDao.createTable(db, false);
            }
        }.getWritableDb();
        dao = new UserDataEntityDao(new DaoConfig(db, UserDataEntityDao.class));
    }

    public synchronized static UserDataManager getInstance() {
        if (instance == null) {
            instance = new UserDataManager();
        }
        return instance;
    }

    public static UserDataEntityDao getDao() {
        return dao;
    }

    public QueryBuilder<UserDataEntity> getQueryBuilder() {
        return dao.queryBuilder();
    }

    public void saveUserData(UserDataEntity user) {
        // A row is replaced only when user's id matches an existing key. A null id inserts a new
        // row, so saving the same uid twice with null ids stores two rows.
        dao.insertOrReplace(user);
    }

    public void deleteAllUser() {
        dao.deleteAll();
    }
}
