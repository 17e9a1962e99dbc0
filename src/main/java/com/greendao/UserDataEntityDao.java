/*
 * greenDAO data access object that maps UserDataEntity to the USER_DATA_ENTITY table. Properties
 * fixes each field's position and column name, and createTable builds the matching columns.
 * bindValues writes an entity into a statement in that order, and readEntity reads a cursor row
 * back by the same positions. The nullable _id is the key: it stays null until insert, when
 * updateKeyAfterInsert stores the new row id on the entity.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miterix.dbhelper.model.UserDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_DATA_ENTITY", in the shape greenDAO's generator writes.
 */
public class UserDataEntityDao extends AbstractDao<UserDataEntity, Long> {

    /**
     * Table name used in generated SQL; createTable writes the same name out in full in its
     * statement, so the two must change together.
     */
    public static final String TABLENAME = "USER_DATA_ENTITY";

    /**
     * Properties of entity UserDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the property's position. readEntity reads it as offset plus that
         * number, and bindValues binds it as that number plus one. The true flag marks Id as the
         * primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties of int type map to NOT NULL INTEGER columns and are read without a null
         * check; String and Long properties may hold NULL.
         */
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Faceurl = new Property(4, String.class, "faceurl", false, "FACEURL");
        public final static Property Phone = new Property(5, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property Gender = new Property(7, int.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(8, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Sign = new Property(9, String.class, "sign", false, "SIGN");
        public final static Property Level = new Property(10, int.class, "level", false, "LEVEL");
        public final static Property Rename_card = new Property(11, String.class, "rename_card", false, "RENAME_CARD");
        public final static Property Country = new Property(12, String.class, "country", false, "COUNTRY");
        public final static Property IntelCode = new Property(13, String.class, "intelCode", false, "INTEL_CODE");
        public final static Property Login_token = new Property(14, String.class, "login_token", false, "LOGIN_TOKEN");
        public final static Property BearerToken = new Property(15, String.class, "bearerToken", false, "BEARER_TOKEN");
        public final static Property Bbscookiename = new Property(16, String.class, "bbscookiename", false, "BBSCOOKIENAME");
        public final static Property Bbscookievalue = new Property(17, String.class, "bbscookievalue", false, "BBSCOOKIEVALUE");
        public final static Property Bbstoken = new Property(18, String.class, "bbstoken", false, "BBSTOKEN");
        public final static Property Easemob = new Property(19, String.class, "easemob", false, "EASEMOB");
        public final static Property Password = new Property(20, String.class, "password", false, "PASSWORD");
        public final static Property Cover = new Property(21, int.class, "cover", false, "COVER");
        public final static Property U_level = new Property(22, String.class, "u_level", false, "U_LEVEL");
        public final static Property U_level_name = new Property(23, String.class, "u_level_name", false, "U_LEVEL_NAME");
        public final static Property U_level_num = new Property(24, int.class, "u_level_num", false, "U_LEVEL_NUM");
        public final static Property Has_received = new Property(25, int.class, "has_received", false, "HAS_RECEIVED");
        public final static Property State = new Property(26, int.class, "state", false, "STATE");
    }

    public UserDataEntityDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, SQLite rejects creating the table a second time.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Properties positions, because cursors are read by
        // index, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DATA_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"USERNAME\" TEXT," + // 2: username
                "\"NICKNAME\" TEXT," + // 3: nickname
                "\"FACEURL\" TEXT," + // 4: faceurl
                "\"PHONE\" TEXT," + // 5: phone
                "\"EMAIL\" TEXT," + // 6: email
                "\"GENDER\" INTEGER NOT NULL ," + // 7: gender
                "\"BIRTHDAY\" TEXT," + // 8: birthday
                "\"SIGN\" TEXT," + // 9: sign
                "\"LEVEL\" INTEGER NOT NULL ," + // 10: level
                "\"RENAME_CARD\" TEXT," + // 11: rename_card
                "\"COUNTRY\" TEXT," + // 12: country
                "\"INTEL_CODE\" TEXT," + // 13: intelCode
                "\"LOGIN_TOKEN\" TEXT," + // 14: login_token
                "\"BEARER_TOKEN\" TEXT," + // 15: bearerToken
                "\"BBSCOOKIENAME\" TEXT," + // 16: bbscookiename
                "\"BBSCOOKIEVALUE\" TEXT," + // 17: bbscookievalue
                "\"BBSTOKEN\" TEXT," + // 18: bbstoken
                "\"EASEMOB\" TEXT," + // 19: easemob
                "\"PASSWORD\" TEXT," + // 20: password
                "\"COVER\" INTEGER NOT NULL ," + // 21: cover
                "\"U_LEVEL\" TEXT," + // 22: u_level
                "\"U_LEVEL_NAME\" TEXT," + // 23: u_level_name
                "\"U_LEVEL_NUM\" INTEGER NOT NULL ," + // 24: u_level_num
                "\"HAS_RECEIVED\" INTEGER NOT NULL ," + // 25: has_received
                "\"STATE\" INTEGER NOT NULL );"); // 26: state
    }

    /**
     * A null string is left unbound; since bindValues clears bindings first, that parameter is
     * written as NULL.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDataEntity entity) {
        // The statement is reused across entities, so old values are cleared before binding;
        // otherwise a null field would keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite chooses the row id for the INTEGER
        // PRIMARY KEY column on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter indexes start at one: uid, which is property 1, goes to parameter 2, and so on
        // up to state at 27.
        stmt.bindLong(2, entity.getUid());
        bindString(stmt, 3, entity.getUsername());
        bindString(stmt, 4, entity.getNickname());
        bindString(stmt, 5, entity.getFaceurl());
        bindString(stmt, 6, entity.getPhone());
        bindString(stmt, 7, entity.getEmail());
        stmt.bindLong(8, entity.getGender());
        bindString(stmt, 9, entity.getBirthday());
        bindString(stmt, 10, entity.getSign());
        stmt.bindLong(11, entity.getLevel());
        bindString(stmt, 12, entity.getRename_card());
        bindString(stmt, 13, entity.getCountry());
        bindString(stmt, 14, entity.getIntelCode());
        bindString(stmt, 15, entity.getLogin_token());
        bindString(stmt, 16, entity.getBearerToken());
        bindString(stmt, 17, entity.getBbscookiename());
        bindString(stmt, 18, entity.getBbscookievalue());
        bindString(stmt, 19, entity.getBbstoken());
        bindString(stmt, 20, entity.getEasemob());
        bindString(stmt, 21, entity.getPassword());
        stmt.bindLong(22, entity.getCover());
        bindString(stmt, 23, entity.getU_level());
        bindString(stmt, 24, entity.getU_level_name());
        stmt.bindLong(25, entity.getU_level_num());
        stmt.bindLong(26, entity.getHas_received());
        stmt.bindLong(27, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDataEntity entity) {
        // The platform SQLiteStatement overload wraps its statement so that both paths share one
        // binding order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is at column
        // offset + 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserDataEntity readEntity(Cursor cursor, int offset) {
        // Creates a blank entity and hands it to the in-place reader, so both readers fill the
        // fields the same way.
        UserDataEntity entity = new UserDataEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserDataEntity entity, int offset) {
        // Each column is read at offset plus its property position; with offset 5, username comes
        // from column 7.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // NOT NULL integer columns are read directly, while text columns check isNull first so
        // that NULL is kept as null.
        entity.setUid(cursor.getInt(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFaceurl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGender(cursor.getInt(offset + 7));
        entity.setBirthday(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSign(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLevel(cursor.getInt(offset + 10));
        entity.setRename_card(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCountry(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIntelCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLogin_token(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBearerToken(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBbscookiename(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBbscookievalue(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBbstoken(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEasemob(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPassword(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCover(cursor.getInt(offset + 21));
        entity.setU_level(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setU_level_name(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setU_level_num(cursor.getInt(offset + 24));
        entity.setHas_received(cursor.getInt(offset + 25));
        entity.setState(cursor.getInt(offset + 26));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserDataEntity entity, long rowId) {
        // After an insert the new row id is copied onto the entity and returned as the key, so
        // later updates and deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserDataEntity entity) {
        // A null entity gives a null key instead of an error.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserDataEntity entity) {
        // An entity counts as having a key once its id is set, whether by the caller or by an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
