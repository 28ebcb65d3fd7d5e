/*
 * Maps SerialRecordsBean onto the SERIAL_RECORDS_BEAN table: a nullable autoincrement _id key,
 * content and title text, and four integer serial settings. Each Properties ordinal is also that
 * field's column position in createTable, its cursor offset in readEntity and, plus one, its bind
 * index in bindValues, so these three must change together. Nulls round-trip: a null field is left
 * unbound, and a NULL column reads back as null. After an insert, the new row id is written back
 * into the entity.
 */
package com.zenbedor.serialProt.bean.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

import com.zenbedor.serialProt.bean.SerialRecordsBean;

/**
 * DAO for table "SERIAL_RECORDS_BEAN".
 */
public class SerialRecordsBeanDao extends AbstractDao<SerialRecordsBean, Long> {

    public static final String TABLENAME = "SERIAL_RECORDS_BEAN";

    /**
     * Properties of entity SerialRecordsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key; it is stored in the _id column, the name
         * Android cursor adapters look for.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Databits = new Property(3, Integer.class, "databits", false, "DATABITS");
        public final static Property Paritys = new Property(4, Integer.class, "paritys", false, "PARITYS");
        public final static Property Stopbits = new Property(5, Integer.class, "stopbits", false, "STOPBITS");
        public final static Property Flowcons = new Property(6, Integer.class, "flowcons", false, "FLOWCONS");
    }


    public SerialRecordsBeanDao(DaoConfig config) {
        super(config);
    }

    public SerialRecordsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Properties ordinals; AUTOINCREMENT keeps SQLite
        // from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"SERIAL_RECORDS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"TITLE\" TEXT," + // 2: title
                "\"DATABITS\" INTEGER," + // 3: databits
                "\"PARITYS\" INTEGER," + // 4: paritys
                "\"STOPBITS\" INTEGER," + // 5: stopbits
                "\"FLOWCONS\" INTEGER);"); // 6: flowcons
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERIAL_RECORDS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SerialRecordsBean entity) {
        // Clears earlier values first, so a field skipped below binds as NULL instead of keeping a
        // value from a previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An unbound id stays NULL, so on insert SQLite assigns the next rowid.
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        Integer databits = entity.getDatabits();
        if (databits != null) {
            stmt.bindLong(4, databits);
        }

        Integer paritys = entity.getParitys();
        if (paritys != null) {
            stmt.bindLong(5, paritys);
        }

        Integer stopbits = entity.getStopbits();
        if (stopbits != null) {
            stmt.bindLong(6, stopbits);
        }

        Integer flowcons = entity.getFlowcons();
        if (flowcons != null) {
            stmt.bindLong(7, flowcons);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SerialRecordsBean entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, counted from offset, which is where this entity's
        // columns start in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SerialRecordsBean readEntity(Cursor cursor, int offset) {
        // The isNull checks matter because getInt on a NULL column returns 0; for example, a row
        // with NULL DATABITS must give databits null, not 0.
        SerialRecordsBean entity = new SerialRecordsBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // databits
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // paritys
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // stopbits
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // flowcons
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SerialRecordsBean entity, int offset) {
        // Refreshes an existing entity in place, using the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDatabits(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setParitys(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStopbits(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setFlowcons(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(SerialRecordsBean entity, long rowId) {
        // Stores the rowid SQLite assigned, so the entity can then be updated or deleted by key;
        // the first insert into a new table gives 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SerialRecordsBean entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SerialRecordsBean entity) {
        // Unlike getKey, this reads the id directly, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets a loaded entity's changed fields be written back with update.
        return true;
    }

}
