/*
 * Maps Account objects to rows of the ACCOUNT table and back for greenDAO. Properties gives each
 * field its ordinal and column name, and createTable lays out the columns in that order.
 * bindValues fills statement parameters 1 to 18 in the same order, and readEntity reads cursor
 * columns offset+0 to offset+17 in it too, so all three must change together. The id is both the
 * key and column _id, and updateKeyAfterInsert writes the row id back into the entity.
 */
package com.brileno.app.bean.model.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brileno.app.bean.model.db.Account;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ACCOUNT", in the shape greenDAO's generator gives it. Columns follow the order of
 * Account's full constructor.
 */
public class AccountDao extends AbstractDao<Account, Long> {

    public static final String TABLENAME = "ACCOUNT";

    /**
     * Ordinals 0 to 17 equal the cursor offsets readEntity uses and are one less than the bind
     * indexes; the true flag marks Id as the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property MemberId = new Property(1, long.class, "memberId", false, "MEMBER_ID");
        public final static Property Tel = new Property(2, String.class, "tel", false, "TEL");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property Sex = new Property(4, String.class, "sex", false, "SEX");
        public final static Property Image_head = new Property(5, String.class, "image_head", false, "IMAGE_HEAD");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property Reason = new Property(7, String.class, "reason", false, "REASON");
        public final static Property Kefu = new Property(8, String.class, "kefu", false, "KEFU");
        public final static Property Wallet = new Property(9, String.class, "wallet", false, "WALLET");
        public final static Property Shareurl = new Property(10, String.class, "shareurl", false, "SHAREURL");
        public final static Property Wallet_password = new Property(11, String.class, "wallet_password", false, "WALLET_PASSWORD");
        public final static Property Daifu = new Property(12, int.class, "daifu", false, "DAIFU");
        public final static Property Daisong = new Property(13, int.class, "daisong", false, "DAISONG");
        public final static Property Peisong = new Property(14, int.class, "peisong", false, "PEISONG");
        public final static Property Tui = new Property(15, int.class, "tui", false, "TUI");
        public final static Property Notice_count = new Property(16, int.class, "notice_count", false, "NOTICE_COUNT");
        public final static Property Current = new Property(17, int.class, "current", false, "CURRENT");
    }

    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ifNotExists true adds IF NOT EXISTS, so creating an existing table does nothing instead of
     * failing. The int and long fields become NOT NULL columns, and the String fields become
     * nullable TEXT.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," +
                "\"MEMBER_ID\" INTEGER NOT NULL ," +
                "\"TEL\" TEXT," +
                "\"NICK_NAME\" TEXT," +
                "\"SEX\" TEXT," +
                "\"IMAGE_HEAD\" TEXT," +
                "\"STATUS\" INTEGER NOT NULL ," +
                "\"REASON\" TEXT," +
                "\"KEFU\" TEXT," +
                "\"WALLET\" TEXT," +
                "\"SHAREURL\" TEXT," +
                "\"WALLET_PASSWORD\" TEXT," +
                "\"DAIFU\" INTEGER NOT NULL ," +
                "\"DAISONG\" INTEGER NOT NULL ," +
                "\"PEISONG\" INTEGER NOT NULL ," +
                "\"TUI\" INTEGER NOT NULL ," +
                "\"NOTICE_COUNT\" INTEGER NOT NULL ," +
                "\"CURRENT\" INTEGER NOT NULL );");
    }

    /**
     * ifExists true makes dropping a missing table do nothing.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Account entity) {
        // Clearing first leaves every parameter that is not bound as NULL, which is how bindString
        // stores a null String.
        stmt.clearBindings();
        // Id is bound as a plain long, so each insert carries an explicit _id value.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getMemberId());
        bindString(stmt, 3, entity.getTel());
        bindString(stmt, 4, entity.getNickName());
        bindString(stmt, 5, entity.getSex());
        bindString(stmt, 6, entity.getImage_head());
        stmt.bindLong(7, entity.getStatus());
        bindString(stmt, 8, entity.getReason());
        bindString(stmt, 9, entity.getKefu());
        bindString(stmt, 10, entity.getWallet());
        bindString(stmt, 11, entity.getShareurl());
        bindString(stmt, 12, entity.getWallet_password());
        stmt.bindLong(13, entity.getDaifu());
        stmt.bindLong(14, entity.getDaisong());
        stmt.bindLong(15, entity.getPeisong());
        stmt.bindLong(16, entity.getTui());
        stmt.bindLong(17, entity.getNotice_count());
        stmt.bindLong(18, entity.getCurrent());
    }

    /**
     * Skips nulls and relies on clearBindings having left that slot NULL.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Account entity) {
        // Wraps the raw SQLite statement so both statement kinds share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at the given offset.
        return cursor.getLong(offset + 0);
    }

    @Override
    protected Account readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so a query can read it from the
        // middle. Each text column is checked with isNull so that NULL becomes null, while the
        // number columns, declared NOT NULL, are read directly.
        return new Account(
                cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getInt(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.getInt(offset + 12),
                cursor.getInt(offset + 13),
                cursor.getInt(offset + 14),
                cursor.getInt(offset + 15),
                cursor.getInt(offset + 16),
                cursor.getInt(offset + 17));
    }

    @Override
    protected void readEntity(Cursor cursor, Account entity, int offset) {
        // Reads a fresh Account, then copies every field into the given one, so callers holding
        // that object see the row's values.
        Account read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setMemberId(read.getMemberId());
        entity.setTel(read.getTel());
        entity.setNickName(read.getNickName());
        entity.setSex(read.getSex());
        entity.setImage_head(read.getImage_head());
        entity.setStatus(read.getStatus());
        entity.setReason(read.getReason());
        entity.setKefu(read.getKefu());
        entity.setWallet(read.getWallet());
        entity.setShareurl(read.getShareurl());
        entity.setWallet_password(read.getWallet_password());
        entity.setDaifu(read.getDaifu());
        entity.setDaisong(read.getDaisong());
        entity.setPeisong(read.getPeisong());
        entity.setTui(read.getTui());
        entity.setNotice_count(read.getNotice_count());
        entity.setCurrent(read.getCurrent());
    }

    @Override
    protected Long updateKeyAfterInsert(Account entity, long rowId) {
        // Gives the entity the row id SQLite reports, so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Account entity) {
        // A null entity has no key; otherwise the id is boxed into a Long.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(Account entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows of this entity in place.
        return true;
    }
}
