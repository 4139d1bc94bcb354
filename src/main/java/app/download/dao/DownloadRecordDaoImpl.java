/*
 * Stores DownloadRecord rows in the SQLite table b_o through a Room database and reads them back.
 * The constructor builds two statement adapters once. One writes all thirteen columns with INSERT
 * OR REPLACE, and the other deletes by the pair pn and gi; the write methods wrap both in a
 * transaction. Each query method binds its arguments to a pooled RoomSQLiteQuery and runs it. It
 * maps every returned row, column by column, into a new DownloadRecord (or into a String for
 * single-column queries), then closes the cursor and releases the statement. Three methods run the
 * BatchOfferDao superclass logic inside one transaction, so its steps commit or roll back as a
 * unit.
 */
package app.download.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers BatchOfferDao's query and write methods with SQL against b_o. All of its state is held
 * in the three final fields that the constructor sets.
 */
@SuppressWarnings("unchecked")
public final class DownloadRecordDaoImpl extends BatchOfferDao {
    /**
     * Database handle shared by every method: it opens and ends the transactions and runs each
     * query.
     */
    public final RoomDatabase __db;

    /**
     * Binds a DownloadRecord's fields to the INSERT statement built in the constructor, and is
     * reused by insertAll for every element of the list.
     */
    public final EntityInsertionAdapter<DownloadRecord> __insertionAdapterOfDownloadRecord;

    /**
     * Binds only pn and gi of a DownloadRecord to the DELETE statement. The other fields of the
     * passed record play no part in which row is removed.
     */
    public final EntityDeletionOrUpdateAdapter<DownloadRecord> __deletionAdapterOfDownloadRecord;

    /**
     * Builds both adapters against the given database. No statement runs until one of the methods
     * below is called.
     */
    public DownloadRecordDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDownloadRecord = new EntityInsertionAdapter<DownloadRecord>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind indexes used in bind: pn is 1, gi is 2, and
                // so on up to det at 13. With OR REPLACE, a new row that conflicts with an
                // existing one on a unique or primary key replaces that row instead of failing.
                return "INSERT OR REPLACE INTO `b_o` (`pn`,`gi`,`ap`,`size`,`sign`,`osign`,`du`,`k`,`dd`,`pt`,`et`,`gt`,`det`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Each String field takes the bindNull branch when it is null, so the column stores
            // SQL NULL. size is bound directly with bindLong, without a null check.
            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadRecord value) {
                if (value.getPn() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPn());
                }
                if (value.getGi() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getGi());
                }
                if (value.getAp() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAp());
                }
                stmt.bindLong(4, value.getSize());
                if (value.getSign() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSign());
                }
                if (value.getOsign() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getOsign());
                }
                if (value.getDu() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDu());
                }
                if (value.getK() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getK());
                }
                // SQLite has no boolean type, so dd is stored as 1 for true and 0 for false. The
                // readers below turn any non-zero value back into true, and the queries filter
                // with dd=1 and dd=0.
                final int _tmp;
                _tmp = value.isDd() ? 1 : 0;
                stmt.bindLong(9, _tmp);
                if (value.getPt() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getPt());
                }
                // et, gt and det are written without null checks. getAllUnDownloadAndExpiredList
                // later adds gt to et and gt to det when it compares them with a time.
                stmt.bindLong(11, value.getEt());
                stmt.bindLong(12, value.getGt());
                stmt.bindLong(13, value.getDet());
            }
        };
        this.__deletionAdapterOfDownloadRecord = new EntityDeletionOrUpdateAdapter<DownloadRecord>(__db) {
            @Override
            public String createQuery() {
                // Matches on both pn and gi, so a record deletes only a row that carries the same
                // pair. In SQL, pn = NULL is never true, so a record with a null pn or gi deletes
                // nothing.
                return "DELETE FROM `b_o` WHERE `pn` = ? AND `gi` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadRecord value) {
                if (value.getPn() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPn());
                }
                if (value.getGi() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getGi());
                }
            }
        };
    }

    /**
     * Inserts the whole list in one transaction: either every record is written, or, if any insert
     * throws, none of them are. An empty list opens and commits an empty transaction.
     */
    @Override
    public void insertAll(final List<DownloadRecord> downloadRecords) {
        // Room check that this blocking call is not made while a suspending transaction holds the
        // database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDownloadRecord.insert(downloadRecords);
            // Marks the transaction successful before endTransaction runs. Without this call,
            // endTransaction in the finally block rolls back every insert.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes the row keyed by the record's pn and gi inside a transaction. A record with no
     * matching row is not an error; nothing is deleted.
     */
    @Override
    public void delete(final DownloadRecord downloadRecord) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfDownloadRecord.handle(downloadRecord);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes one row per list element, all inside one transaction. If a deletion fails part way
     * through, the deletions already made in this call are rolled back.
     */
    @Override
    public void delete(final List<DownloadRecord> downloadRecordList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfDownloadRecord.handleMultiple(downloadRecordList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs the superclass implementation inside a transaction, so all of its database work commits
     * together. If it throws, setTransactionSuccessful is skipped and endTransaction rolls the
     * work back.
     */
    @Override
    public List<DownloadRecord> deleteExpiredAndGetListByGroupid(final String groupId) {
        __db.beginTransaction();
        try {
            final List<DownloadRecord> _result = super.deleteExpiredAndGetListByGroupid(groupId);
            __db.setTransactionSuccessful();
            // The result is returned from inside the try block, so the finally block still ends
            // the transaction after it has been marked successful.
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Uses the same transaction wrapper as deleteExpiredAndGetListByGroupid, but has no result to
     * return. Only database work is rolled back on failure; anything the superclass does outside
     * the database is not undone.
     */
    @Override
    public void deleteExpiredRecordAndFile() {
        __db.beginTransaction();
        try {
            super.deleteExpiredRecordAndFile();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Wraps the superclass computation in a transaction, so any writes it makes commit together or
     * not at all, and its result is returned only after success has been marked.
     */
    @Override
    public List<DownloadRecord> getNeedDownloadList() {
        __db.beginTransaction();
        try {
            final List<DownloadRecord> _result = super.getNeedDownloadList();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Finds a row that matches both pn and gi, has dd equal to 1 and has a non-null ap, and
     * returns null when none matches. If several rows match, only the first one is read. Null
     * arguments bind as SQL NULL, which the = comparisons never match, so null input gives a null
     * result.
     */
    @Override
    public DownloadRecord isFetched(final String packageName, final String groupId) {
        final String _sql = "select * from b_o where pn = ? and dd=1 and gi =? and ap is not null";
        // acquire takes a statement from Room's shared pool, sized for two arguments. It must be
        // released in the finally block once the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (packageName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, packageName);
        }
        // The bind indexes follow the order of the ? marks in the SQL: the first ? is pn, the
        // second is gi.
        _argIndex = 2;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        __db.assertNotSuspendingTransaction();
        // Runs the query on the calling thread. The cursor is closed in the finally block even if
        // mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read. Each lookup
            // throws if the result has no column of that name, so a renamed column fails here
            // rather than reading the wrong data.
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "gi");
            final int _cursorIndexOfApkPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ap");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfSign = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
            final int _cursorIndexOfOriginSign = CursorUtil.getColumnIndexOrThrow(_cursor, "osign");
            final int _cursorIndexOfDu = CursorUtil.getColumnIndexOrThrow(_cursor, "du");
            final int _cursorIndexOfDecodeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "k");
            final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "dd");
            final int _cursorIndexOfPt = CursorUtil.getColumnIndexOrThrow(_cursor, "pt");
            final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfGenerateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
            final int _cursorIndexOfDet = CursorUtil.getColumnIndexOrThrow(_cursor, "det");
            final DownloadRecord _result;
            // moveToFirst returns false on an empty result, and that is the only path to the null
            // return below.
            if(_cursor.moveToFirst()) {
                _result = new DownloadRecord();
                _result.setPn(_cursor.getString(_cursorIndexOfPackageName));
                _result.setGi(_cursor.getString(_cursorIndexOfGroupId));
                _result.setAp(_cursor.getString(_cursorIndexOfApkPath));
                _result.setSize(_cursor.getLong(_cursorIndexOfSize));
                _result.setSign(_cursor.getString(_cursorIndexOfSign));
                _result.setOsign(_cursor.getString(_cursorIndexOfOriginSign));
                _result.setDu(_cursor.getString(_cursorIndexOfDu));
                _result.setK(_cursor.getString(_cursorIndexOfDecodeKey));
                final int _tmpIsDownloaded;
                _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded);
                // Any non-zero stored value reads as true, which matches the 1 or 0 that the
                // insert adapter writes.
                _result.setDd(_tmpIsDownloaded != 0);
                _result.setPt(_cursor.getString(_cursorIndexOfPt));
                _result.setEt(_cursor.getLong(_cursorIndexOfExpireTime));
                _result.setGt(_cursor.getLong(_cursorIndexOfGenerateTime));
                _result.setDet(_cursor.getLong(_cursorIndexOfDet));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool, and both steps
            // happen whether the method returns or throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DownloadRecord> getAllUnDownloadList() {
        // Selects every row whose dd is 0. The query takes no arguments, so acquire reserves zero
        // bind slots.
        final String _sql = "select * from b_o where dd=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "gi");
            final int _cursorIndexOfApkPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ap");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfSign = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
            final int _cursorIndexOfOriginSign = CursorUtil.getColumnIndexOrThrow(_cursor, "osign");
            final int _cursorIndexOfDu = CursorUtil.getColumnIndexOrThrow(_cursor, "du");
            final int _cursorIndexOfDecodeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "k");
            final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "dd");
            final int _cursorIndexOfPt = CursorUtil.getColumnIndexOrThrow(_cursor, "pt");
            final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfGenerateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
            final int _cursorIndexOfDet = CursorUtil.getColumnIndexOrThrow(_cursor, "det");
            // The list is presized from getCount, which counts the result rows before the loop
            // starts. An empty result gives an empty list, never null.
            final List<DownloadRecord> _result = new ArrayList<DownloadRecord>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one,
            // and the loop ends when moveToNext returns false.
            while(_cursor.moveToNext()) {
                final DownloadRecord _item;
                _item = new DownloadRecord();
                _item.setPn(_cursor.getString(_cursorIndexOfPackageName));
                _item.setGi(_cursor.getString(_cursorIndexOfGroupId));
                _item.setAp(_cursor.getString(_cursorIndexOfApkPath));
                _item.setSize(_cursor.getLong(_cursorIndexOfSize));
                _item.setSign(_cursor.getString(_cursorIndexOfSign));
                _item.setOsign(_cursor.getString(_cursorIndexOfOriginSign));
                _item.setDu(_cursor.getString(_cursorIndexOfDu));
                _item.setK(_cursor.getString(_cursorIndexOfDecodeKey));
                final int _tmpIsDownloaded;
                _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded);
                _item.setDd(_tmpIsDownloaded != 0);
                _item.setPt(_cursor.getString(_cursorIndexOfPt));
                _item.setEt(_cursor.getLong(_cursorIndexOfExpireTime));
                _item.setGt(_cursor.getLong(_cursorIndexOfGenerateTime));
                _item.setDet(_cursor.getLong(_cursorIndexOfDet));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DownloadRecord> getListByGroupId(final String groupId) {
        // Returns every row whose gi equals the argument, whatever its dd value. With no ORDER BY,
        // the rows come in whatever order SQLite yields them. A null groupId matches nothing and
        // gives an empty list.
        final String _sql = "select * from b_o where gi = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "gi");
            final int _cursorIndexOfApkPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ap");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfSign = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
            final int _cursorIndexOfOriginSign = CursorUtil.getColumnIndexOrThrow(_cursor, "osign");
            final int _cursorIndexOfDu = CursorUtil.getColumnIndexOrThrow(_cursor, "du");
            final int _cursorIndexOfDecodeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "k");
            final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "dd");
            final int _cursorIndexOfPt = CursorUtil.getColumnIndexOrThrow(_cursor, "pt");
            final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfGenerateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
            final int _cursorIndexOfDet = CursorUtil.getColumnIndexOrThrow(_cursor, "det");
            final List<DownloadRecord> _result = new ArrayList<DownloadRecord>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DownloadRecord _item;
                _item = new DownloadRecord();
                _item.setPn(_cursor.getString(_cursorIndexOfPackageName));
                _item.setGi(_cursor.getString(_cursorIndexOfGroupId));
                _item.setAp(_cursor.getString(_cursorIndexOfApkPath));
                _item.setSize(_cursor.getLong(_cursorIndexOfSize));
                _item.setSign(_cursor.getString(_cursorIndexOfSign));
                _item.setOsign(_cursor.getString(_cursorIndexOfOriginSign));
                _item.setDu(_cursor.getString(_cursorIndexOfDu));
                _item.setK(_cursor.getString(_cursorIndexOfDecodeKey));
                final int _tmpIsDownloaded;
                _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded);
                _item.setDd(_tmpIsDownloaded != 0);
                _item.setPt(_cursor.getString(_cursorIndexOfPt));
                _item.setEt(_cursor.getLong(_cursorIndexOfExpireTime));
                _item.setGt(_cursor.getLong(_cursorIndexOfGenerateTime));
                _item.setDet(_cursor.getLong(_cursorIndexOfDet));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DownloadRecord> getListNotThisGroupid(final String groupId) {
        // Returns rows not yet downloaded (dd=0) that belong to any other group. gi != ? is
        // neither true nor false when either side is NULL, so rows with a NULL gi are left out,
        // and a null groupId returns an empty list. Example: groupId "a" with rows (gi "a", dd 0),
        // (gi "b", dd 0) and (gi "b", dd 1) returns only the second row.
        final String _sql = "select * from b_o where dd=0 and gi != ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "gi");
            final int _cursorIndexOfApkPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ap");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfSign = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
            final int _cursorIndexOfOriginSign = CursorUtil.getColumnIndexOrThrow(_cursor, "osign");
            final int _cursorIndexOfDu = CursorUtil.getColumnIndexOrThrow(_cursor, "du");
            final int _cursorIndexOfDecodeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "k");
            final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "dd");
            final int _cursorIndexOfPt = CursorUtil.getColumnIndexOrThrow(_cursor, "pt");
            final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfGenerateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
            final int _cursorIndexOfDet = CursorUtil.getColumnIndexOrThrow(_cursor, "det");
            final List<DownloadRecord> _result = new ArrayList<DownloadRecord>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DownloadRecord _item;
                _item = new DownloadRecord();
                _item.setPn(_cursor.getString(_cursorIndexOfPackageName));
                _item.setGi(_cursor.getString(_cursorIndexOfGroupId));
                _item.setAp(_cursor.getString(_cursorIndexOfApkPath));
                _item.setSize(_cursor.getLong(_cursorIndexOfSize));
                _item.setSign(_cursor.getString(_cursorIndexOfSign));
                _item.setOsign(_cursor.getString(_cursorIndexOfOriginSign));
                _item.setDu(_cursor.getString(_cursorIndexOfDu));
                _item.setK(_cursor.getString(_cursorIndexOfDecodeKey));
                final int _tmpIsDownloaded;
                _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded);
                _item.setDd(_tmpIsDownloaded != 0);
                _item.setPt(_cursor.getString(_cursorIndexOfPt));
                _item.setEt(_cursor.getLong(_cursorIndexOfExpireTime));
                _item.setGt(_cursor.getLong(_cursorIndexOfGenerateTime));
                _item.setDet(_cursor.getLong(_cursorIndexOfDet));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DownloadRecord> getAllUnDownloadAndExpiredList(final long time) {
        // A row qualifies when dd is 0 and either deadline has passed, that is, when gt plus et or
        // gt plus det is below time. Example: gt 1000, et 500, det 2000 and time 1600 give 1500 <
        // 1600, so the row is returned even though 3000 is not below 1600.
        final String _sql = "select * from b_o where dd=0 and ((gt+et) < ? or (gt+det) < ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The same time value fills both placeholders, one for each deadline comparison.
        _statement.bindLong(_argIndex, time);
        _argIndex = 2;
        _statement.bindLong(_argIndex, time);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "gi");
            final int _cursorIndexOfApkPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ap");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfSign = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
            final int _cursorIndexOfOriginSign = CursorUtil.getColumnIndexOrThrow(_cursor, "osign");
            final int _cursorIndexOfDu = CursorUtil.getColumnIndexOrThrow(_cursor, "du");
            final int _cursorIndexOfDecodeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "k");
            final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "dd");
            final int _cursorIndexOfPt = CursorUtil.getColumnIndexOrThrow(_cursor, "pt");
            final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfGenerateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
            final int _cursorIndexOfDet = CursorUtil.getColumnIndexOrThrow(_cursor, "det");
            final List<DownloadRecord> _result = new ArrayList<DownloadRecord>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DownloadRecord _item;
                _item = new DownloadRecord();
                _item.setPn(_cursor.getString(_cursorIndexOfPackageName));
                _item.setGi(_cursor.getString(_cursorIndexOfGroupId));
                _item.setAp(_cursor.getString(_cursorIndexOfApkPath));
                _item.setSize(_cursor.getLong(_cursorIndexOfSize));
                _item.setSign(_cursor.getString(_cursorIndexOfSign));
                _item.setOsign(_cursor.getString(_cursorIndexOfOriginSign));
                _item.setDu(_cursor.getString(_cursorIndexOfDu));
                _item.setK(_cursor.getString(_cursorIndexOfDecodeKey));
                final int _tmpIsDownloaded;
                _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded);
                _item.setDd(_tmpIsDownloaded != 0);
                _item.setPt(_cursor.getString(_cursorIndexOfPt));
                _item.setEt(_cursor.getLong(_cursorIndexOfExpireTime));
                _item.setGt(_cursor.getLong(_cursorIndexOfGenerateTime));
                _item.setDet(_cursor.getLong(_cursorIndexOfDet));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public DownloadRecord getItemByPath(final String path) {
        // Looks up a row by its ap value. If several rows share that value, only the first one
        // returned is mapped. A null path matches nothing and gives null.
        final String _sql = "select * from b_o where ap = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (path == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, path);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "gi");
            final int _cursorIndexOfApkPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ap");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfSign = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
            final int _cursorIndexOfOriginSign = CursorUtil.getColumnIndexOrThrow(_cursor, "osign");
            final int _cursorIndexOfDu = CursorUtil.getColumnIndexOrThrow(_cursor, "du");
            final int _cursorIndexOfDecodeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "k");
            final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "dd");
            final int _cursorIndexOfPt = CursorUtil.getColumnIndexOrThrow(_cursor, "pt");
            final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfGenerateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
            final int _cursorIndexOfDet = CursorUtil.getColumnIndexOrThrow(_cursor, "det");
            final DownloadRecord _result;
            // Uses the same first-row-or-null mapping as isFetched.
            if(_cursor.moveToFirst()) {
                _result = new DownloadRecord();
                _result.setPn(_cursor.getString(_cursorIndexOfPackageName));
                _result.setGi(_cursor.getString(_cursorIndexOfGroupId));
                _result.setAp(_cursor.getString(_cursorIndexOfApkPath));
                _result.setSize(_cursor.getLong(_cursorIndexOfSize));
                _result.setSign(_cursor.getString(_cursorIndexOfSign));
                _result.setOsign(_cursor.getString(_cursorIndexOfOriginSign));
                _result.setDu(_cursor.getString(_cursorIndexOfDu));
                _result.setK(_cursor.getString(_cursorIndexOfDecodeKey));
                final int _tmpIsDownloaded;
                _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded);
                _result.setDd(_tmpIsDownloaded != 0);
                _result.setPt(_cursor.getString(_cursorIndexOfPt));
                _result.setEt(_cursor.getLong(_cursorIndexOfExpireTime));
                _result.setGt(_cursor.getLong(_cursorIndexOfGenerateTime));
                _result.setDet(_cursor.getLong(_cursorIndexOfDet));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns just the pn values, one per matching row, for rows that are downloaded, have a
     * non-null ap, have a pn found in packages and have an osign found in originSigns. The two
     * lists are matched independently, not pairwise, so a pn from one entry can combine with an
     * osign from another. A null list for either argument throws at size().
     */
    @Override
    public List<String> getAllDownloadedList(final List<String> packages,
            final List<String> originSigns) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The SQL is built on every call because the number of placeholders depends on the list
        // sizes. Example: 2 packages and 3 signs give "pn in(?,?) and osign in (?,?,?)".
        _stringBuilder.append("select pn from b_o where dd=1 and pn in(");
        final int _inputSize = packages.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and osign in (");
        final int _inputSize_1 = originSigns.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(") and ap is not null");
        final String _sql = _stringBuilder.toString();
        // The total bind count is the sum of both list sizes; with 2 packages and 3 signs it is 5,
        // so the pooled statement is acquired with 5 slots.
        final int _argCount = 0 + _inputSize + _inputSize_1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // packages fill slots 1 through packages.size(), in the list's iteration order.
        int _argIndex = 1;
        for (String _item : packages) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // originSigns continue right after the packages, starting at 1 + packages.size(); with 2
        // packages, the signs bind at slots 3, 4 and 5.
        int _argIndex_1 = 1 + _inputSize;
        for (String _item_1 : originSigns) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex_1);
            } else {
                _statement.bindString(_argIndex_1, _item_1);
            }
            _argIndex_1 ++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The query selects a single column, so each row's value is read at index 0. A pn
            // stored on two matching rows appears twice in the result.
            final List<String> _result = new ArrayList<>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item_2;
                _item_2 = _cursor.getString(0);
                _result.add(_item_2);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Filters the given paths down to those stored as ap on a row with dd = 1. Example: paths
     * ["x","y"], where only "x" is stored with dd=1, give ["x"]. A stored ap found on several such
     * rows is listed once per row.
     */
    @Override
    public List<String> findPathsByPaths(final List<String> paths) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select ap from b_o where dd = 1 and ap in (");
        final int _inputSize = paths.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One bind slot per path, each filled in list order; a null entry binds as NULL, which the
        // IN test never matches.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : paths) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item_1;
                _item_1 = _cursor.getString(0);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Works like the two-list overload without the osign filter, but returns full records: every
     * downloaded row with a non-null ap whose pn is in packages.
     */
    @Override
    public List<DownloadRecord> getAllDownloadedList(final List<String> packages) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The select list is appended in parts. The resulting text is "select * from b_o where
        // dd=1 and pn in(" followed by one placeholder per package.
        _stringBuilder.append("select ");
        _stringBuilder.append("*");
        _stringBuilder.append(" from b_o where dd=1 and pn in(");
        final int _inputSize = packages.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and ap is not null");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : packages) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Uses the same column lookups and per-row mapping as the other full-record queries.
            // The loop variable is named _item_1 because _item is already taken by the bind loop
            // above.
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "gi");
            final int _cursorIndexOfApkPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ap");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfSign = CursorUtil.getColumnIndexOrThrow(_cursor, "sign");
            final int _cursorIndexOfOriginSign = CursorUtil.getColumnIndexOrThrow(_cursor, "osign");
            final int _cursorIndexOfDu = CursorUtil.getColumnIndexOrThrow(_cursor, "du");
            final int _cursorIndexOfDecodeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "k");
            final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "dd");
            final int _cursorIndexOfPt = CursorUtil.getColumnIndexOrThrow(_cursor, "pt");
            final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfGenerateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
            final int _cursorIndexOfDet = CursorUtil.getColumnIndexOrThrow(_cursor, "det");
            final List<DownloadRecord> _result = new ArrayList<DownloadRecord>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DownloadRecord _item_1;
                _item_1 = new DownloadRecord();
                _item_1.setPn(_cursor.getString(_cursorIndexOfPackageName));
                _item_1.setGi(_cursor.getString(_cursorIndexOfGroupId));
                _item_1.setAp(_cursor.getString(_cursorIndexOfApkPath));
                _item_1.setSize(_cursor.getLong(_cursorIndexOfSize));
                _item_1.setSign(_cursor.getString(_cursorIndexOfSign));
                _item_1.setOsign(_cursor.getString(_cursorIndexOfOriginSign));
                _item_1.setDu(_cursor.getString(_cursorIndexOfDu));
                _item_1.setK(_cursor.getString(_cursorIndexOfDecodeKey));
                final int _tmpIsDownloaded;
                _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded);
                _item_1.setDd(_tmpIsDownloaded != 0);
                _item_1.setPt(_cursor.getString(_cursorIndexOfPt));
                _item_1.setEt(_cursor.getLong(_cursorIndexOfExpireTime));
                _item_1.setGt(_cursor.getLong(_cursorIndexOfGenerateTime));
                _item_1.setDet(_cursor.getLong(_cursorIndexOfDet));
                _result.add(_item_1);
            }
            // The result holds one record per matching row and is empty, never null, when no row
            // matches.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
