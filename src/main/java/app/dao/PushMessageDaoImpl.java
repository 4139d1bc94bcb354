package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralriren.dao.entity.PushMessageEntity;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of PushMessageDao over tb_push, keyed by x_mid.
 */
public final class PushMessageDaoImpl implements PushMessageDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<PushMessageEntity> __insertionAdapterOfPushMessageEntity;

    public final EntityDeletionOrUpdateAdapter<PushMessageEntity> __updateAdapterOfPushMessageEntity;

    public final SharedSQLiteStatement __preparedStmtOfDeleteType;

    public final SharedSQLiteStatement __preparedStmtOfUpdateNotifyTime;

    public final SharedSQLiteStatement __preparedStmtOfUpdateUpdateTime;

    public PushMessageDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPushMessageEntity = new EntityInsertionAdapter<PushMessageEntity>(__db) {
            @Override
            public String createQuery() {
                // A message with a stored x_mid replaces that row, times included.
                return "INSERT OR REPLACE INTO `tb_push` (`x_mid`,`appid`,`type`,`title`,`desc`,`sound`,`viberate`,`expire`,`iconurl`,`contain`,`containexpression`,`exclude`,`excludeexpression`,`instruction`,`param1`,`param2`,`param3`,`param4`,`jobsplit`,`receiveTime`,`notifyTime`,`updateTime`,`clickTime`,`executed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PushMessageEntity value) {
                if (value.getX_mid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getX_mid());
                }
                if (value.getAppid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAppid());
                }
                stmt.bindLong(3, value.getType());
                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitle());
                }
                if (value.getDesc() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDesc());
                }
                final int _tmp;
                _tmp = value.isSound() ? 1 : 0;
                stmt.bindLong(6, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isViberate() ? 1 : 0;
                stmt.bindLong(7, _tmp_1);
                stmt.bindLong(8, value.getExpire());
                if (value.getIconurl() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getIconurl());
                }
                if (value.getContain() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getContain());
                }
                if (value.getContainexpression() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getContainexpression());
                }
                if (value.getExclude() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getExclude());
                }
                if (value.getExcludeexpression() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getExcludeexpression());
                }
                if (value.getInstruction() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getInstruction());
                }
                if (value.getParam1() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getParam1());
                }
                if (value.getParam2() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getParam2());
                }
                if (value.getParam3() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getParam3());
                }
                if (value.getParam4() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getParam4());
                }
                stmt.bindLong(19, value.getJobsplit());
                stmt.bindLong(20, value.getReceiveTime());
                stmt.bindLong(21, value.getNotifyTime());
                stmt.bindLong(22, value.getUpdateTime());
                stmt.bindLong(23, value.getClickTime());
                final int _tmp_2;
                _tmp_2 = value.isExecuted() ? 1 : 0;
                stmt.bindLong(24, _tmp_2);
            }
        };
        this.__updateAdapterOfPushMessageEntity = new EntityDeletionOrUpdateAdapter<PushMessageEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `tb_push` SET `x_mid` = ?,`appid` = ?,`type` = ?,`title` = ?,`desc` = ?,`sound` = ?,`viberate` = ?,`expire` = ?,`iconurl` = ?,`contain` = ?,`containexpression` = ?,`exclude` = ?,`excludeexpression` = ?,`instruction` = ?,`param1` = ?,`param2` = ?,`param3` = ?,`param4` = ?,`jobsplit` = ?,`receiveTime` = ?,`notifyTime` = ?,`updateTime` = ?,`clickTime` = ?,`executed` = ? WHERE `x_mid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PushMessageEntity value) {
                if (value.getX_mid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getX_mid());
                }
                if (value.getAppid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAppid());
                }
                stmt.bindLong(3, value.getType());
                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitle());
                }
                if (value.getDesc() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDesc());
                }
                final int _tmp;
                _tmp = value.isSound() ? 1 : 0;
                stmt.bindLong(6, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isViberate() ? 1 : 0;
                stmt.bindLong(7, _tmp_1);
                stmt.bindLong(8, value.getExpire());
                if (value.getIconurl() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getIconurl());
                }
                if (value.getContain() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getContain());
                }
                if (value.getContainexpression() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getContainexpression());
                }
                if (value.getExclude() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getExclude());
                }
                if (value.getExcludeexpression() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getExcludeexpression());
                }
                if (value.getInstruction() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getInstruction());
                }
                if (value.getParam1() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getParam1());
                }
                if (value.getParam2() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getParam2());
                }
                if (value.getParam3() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getParam3());
                }
                if (value.getParam4() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getParam4());
                }
                stmt.bindLong(19, value.getJobsplit());
                stmt.bindLong(20, value.getReceiveTime());
                stmt.bindLong(21, value.getNotifyTime());
                stmt.bindLong(22, value.getUpdateTime());
                stmt.bindLong(23, value.getClickTime());
                final int _tmp_2;
                _tmp_2 = value.isExecuted() ? 1 : 0;
                stmt.bindLong(24, _tmp_2);
                if (value.getX_mid() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getX_mid());
                }
            }
        };
        this.__preparedStmtOfDeleteType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete FROM tb_push where type=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateNotifyTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "update tb_push set notifyTime = ? where x_mid=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateUpdateTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "update tb_push set updateTime = ? where x_mid=?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final PushMessageEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPushMessageEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final PushMessageEntity entity) {
        // Returns the number of rows changed, 0 when no row has this x_mid.
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfPushMessageEntity.handle(entity);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final List<PushMessageEntity> entityList) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfPushMessageEntity.handleMultiple(entityList);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public PushMessageEntity loadByMidSync(final String mid) {
        final String _sql = "SELECT * FROM tb_push where x_mid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (mid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfXMid = CursorUtil.getColumnIndexOrThrow(_cursor, "x_mid");
            final int _cursorIndexOfAppid = CursorUtil.getColumnIndexOrThrow(_cursor, "appid");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
            final int _cursorIndexOfViberate = CursorUtil.getColumnIndexOrThrow(_cursor, "viberate");
            final int _cursorIndexOfExpire = CursorUtil.getColumnIndexOrThrow(_cursor, "expire");
            final int _cursorIndexOfIconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconurl");
            final int _cursorIndexOfContain = CursorUtil.getColumnIndexOrThrow(_cursor, "contain");
            final int _cursorIndexOfContainexpression = CursorUtil.getColumnIndexOrThrow(_cursor, "containexpression");
            final int _cursorIndexOfExclude = CursorUtil.getColumnIndexOrThrow(_cursor, "exclude");
            final int _cursorIndexOfExcludeexpression = CursorUtil.getColumnIndexOrThrow(_cursor, "excludeexpression");
            final int _cursorIndexOfInstruction = CursorUtil.getColumnIndexOrThrow(_cursor, "instruction");
            final int _cursorIndexOfParam1 = CursorUtil.getColumnIndexOrThrow(_cursor, "param1");
            final int _cursorIndexOfParam2 = CursorUtil.getColumnIndexOrThrow(_cursor, "param2");
            final int _cursorIndexOfParam3 = CursorUtil.getColumnIndexOrThrow(_cursor, "param3");
            final int _cursorIndexOfParam4 = CursorUtil.getColumnIndexOrThrow(_cursor, "param4");
            final int _cursorIndexOfJobsplit = CursorUtil.getColumnIndexOrThrow(_cursor, "jobsplit");
            final int _cursorIndexOfReceiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiveTime");
            final int _cursorIndexOfNotifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfClickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTime");
            final int _cursorIndexOfExecuted = CursorUtil.getColumnIndexOrThrow(_cursor, "executed");
            final PushMessageEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new PushMessageEntity();
                final String _tmpX_mid;
                if (_cursor.isNull(_cursorIndexOfXMid)) {
                    _tmpX_mid = null;
                } else {
                    _tmpX_mid = _cursor.getString(_cursorIndexOfXMid);
                }
                _result.setX_mid(_tmpX_mid);
                final String _tmpAppid;
                if (_cursor.isNull(_cursorIndexOfAppid)) {
                    _tmpAppid = null;
                } else {
                    _tmpAppid = _cursor.getString(_cursorIndexOfAppid);
                }
                _result.setAppid(_tmpAppid);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.setType(_tmpType);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setTitle(_tmpTitle);
                final String _tmpDesc;
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _tmpDesc = null;
                } else {
                    _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                }
                _result.setDesc(_tmpDesc);
                final boolean _tmpSound;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSound);
                _tmpSound = _tmp != 0;
                _result.setSound(_tmpSound);
                final boolean _tmpViberate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfViberate);
                _tmpViberate = _tmp_1 != 0;
                _result.setViberate(_tmpViberate);
                final long _tmpExpire;
                _tmpExpire = _cursor.getLong(_cursorIndexOfExpire);
                _result.setExpire(_tmpExpire);
                final String _tmpIconurl;
                if (_cursor.isNull(_cursorIndexOfIconurl)) {
                    _tmpIconurl = null;
                } else {
                    _tmpIconurl = _cursor.getString(_cursorIndexOfIconurl);
                }
                _result.setIconurl(_tmpIconurl);
                final String _tmpContain;
                if (_cursor.isNull(_cursorIndexOfContain)) {
                    _tmpContain = null;
                } else {
                    _tmpContain = _cursor.getString(_cursorIndexOfContain);
                }
                _result.setContain(_tmpContain);
                final String _tmpContainexpression;
                if (_cursor.isNull(_cursorIndexOfContainexpression)) {
                    _tmpContainexpression = null;
                } else {
                    _tmpContainexpression = _cursor.getString(_cursorIndexOfContainexpression);
                }
                _result.setContainexpression(_tmpContainexpression);
                final String _tmpExclude;
                if (_cursor.isNull(_cursorIndexOfExclude)) {
                    _tmpExclude = null;
                } else {
                    _tmpExclude = _cursor.getString(_cursorIndexOfExclude);
                }
                _result.setExclude(_tmpExclude);
                final String _tmpExcludeexpression;
                if (_cursor.isNull(_cursorIndexOfExcludeexpression)) {
                    _tmpExcludeexpression = null;
                } else {
                    _tmpExcludeexpression = _cursor.getString(_cursorIndexOfExcludeexpression);
                }
                _result.setExcludeexpression(_tmpExcludeexpression);
                final String _tmpInstruction;
                if (_cursor.isNull(_cursorIndexOfInstruction)) {
                    _tmpInstruction = null;
                } else {
                    _tmpInstruction = _cursor.getString(_cursorIndexOfInstruction);
                }
                _result.setInstruction(_tmpInstruction);
                final String _tmpParam1;
                if (_cursor.isNull(_cursorIndexOfParam1)) {
                    _tmpParam1 = null;
                } else {
                    _tmpParam1 = _cursor.getString(_cursorIndexOfParam1);
                }
                _result.setParam1(_tmpParam1);
                final String _tmpParam2;
                if (_cursor.isNull(_cursorIndexOfParam2)) {
                    _tmpParam2 = null;
                } else {
                    _tmpParam2 = _cursor.getString(_cursorIndexOfParam2);
                }
                _result.setParam2(_tmpParam2);
                final String _tmpParam3;
                if (_cursor.isNull(_cursorIndexOfParam3)) {
                    _tmpParam3 = null;
                } else {
                    _tmpParam3 = _cursor.getString(_cursorIndexOfParam3);
                }
                _result.setParam3(_tmpParam3);
                final String _tmpParam4;
                if (_cursor.isNull(_cursorIndexOfParam4)) {
                    _tmpParam4 = null;
                } else {
                    _tmpParam4 = _cursor.getString(_cursorIndexOfParam4);
                }
                _result.setParam4(_tmpParam4);
                final int _tmpJobsplit;
                _tmpJobsplit = _cursor.getInt(_cursorIndexOfJobsplit);
                _result.setJobsplit(_tmpJobsplit);
                final long _tmpReceiveTime;
                _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                _result.setReceiveTime(_tmpReceiveTime);
                final long _tmpNotifyTime;
                _tmpNotifyTime = _cursor.getLong(_cursorIndexOfNotifyTime);
                _result.setNotifyTime(_tmpNotifyTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.setUpdateTime(_tmpUpdateTime);
                final long _tmpClickTime;
                _tmpClickTime = _cursor.getLong(_cursorIndexOfClickTime);
                _result.setClickTime(_tmpClickTime);
                final boolean _tmpExecuted;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfExecuted);
                _tmpExecuted = _tmp_2 != 0;
                _result.setExecuted(_tmpExecuted);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public PushMessageEntity loadByTypeSync(final int type) {
        final String _sql = "SELECT * FROM tb_push where type = ? order by receiveTime desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfXMid = CursorUtil.getColumnIndexOrThrow(_cursor, "x_mid");
            final int _cursorIndexOfAppid = CursorUtil.getColumnIndexOrThrow(_cursor, "appid");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
            final int _cursorIndexOfViberate = CursorUtil.getColumnIndexOrThrow(_cursor, "viberate");
            final int _cursorIndexOfExpire = CursorUtil.getColumnIndexOrThrow(_cursor, "expire");
            final int _cursorIndexOfIconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconurl");
            final int _cursorIndexOfContain = CursorUtil.getColumnIndexOrThrow(_cursor, "contain");
            final int _cursorIndexOfContainexpression = CursorUtil.getColumnIndexOrThrow(_cursor, "containexpression");
            final int _cursorIndexOfExclude = CursorUtil.getColumnIndexOrThrow(_cursor, "exclude");
            final int _cursorIndexOfExcludeexpression = CursorUtil.getColumnIndexOrThrow(_cursor, "excludeexpression");
            final int _cursorIndexOfInstruction = CursorUtil.getColumnIndexOrThrow(_cursor, "instruction");
            final int _cursorIndexOfParam1 = CursorUtil.getColumnIndexOrThrow(_cursor, "param1");
            final int _cursorIndexOfParam2 = CursorUtil.getColumnIndexOrThrow(_cursor, "param2");
            final int _cursorIndexOfParam3 = CursorUtil.getColumnIndexOrThrow(_cursor, "param3");
            final int _cursorIndexOfParam4 = CursorUtil.getColumnIndexOrThrow(_cursor, "param4");
            final int _cursorIndexOfJobsplit = CursorUtil.getColumnIndexOrThrow(_cursor, "jobsplit");
            final int _cursorIndexOfReceiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiveTime");
            final int _cursorIndexOfNotifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfClickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTime");
            final int _cursorIndexOfExecuted = CursorUtil.getColumnIndexOrThrow(_cursor, "executed");
            final PushMessageEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new PushMessageEntity();
                final String _tmpX_mid;
                if (_cursor.isNull(_cursorIndexOfXMid)) {
                    _tmpX_mid = null;
                } else {
                    _tmpX_mid = _cursor.getString(_cursorIndexOfXMid);
                }
                _result.setX_mid(_tmpX_mid);
                final String _tmpAppid;
                if (_cursor.isNull(_cursorIndexOfAppid)) {
                    _tmpAppid = null;
                } else {
                    _tmpAppid = _cursor.getString(_cursorIndexOfAppid);
                }
                _result.setAppid(_tmpAppid);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.setType(_tmpType);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setTitle(_tmpTitle);
                final String _tmpDesc;
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _tmpDesc = null;
                } else {
                    _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                }
                _result.setDesc(_tmpDesc);
                final boolean _tmpSound;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSound);
                _tmpSound = _tmp != 0;
                _result.setSound(_tmpSound);
                final boolean _tmpViberate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfViberate);
                _tmpViberate = _tmp_1 != 0;
                _result.setViberate(_tmpViberate);
                final long _tmpExpire;
                _tmpExpire = _cursor.getLong(_cursorIndexOfExpire);
                _result.setExpire(_tmpExpire);
                final String _tmpIconurl;
                if (_cursor.isNull(_cursorIndexOfIconurl)) {
                    _tmpIconurl = null;
                } else {
                    _tmpIconurl = _cursor.getString(_cursorIndexOfIconurl);
                }
                _result.setIconurl(_tmpIconurl);
                final String _tmpContain;
                if (_cursor.isNull(_cursorIndexOfContain)) {
                    _tmpContain = null;
                } else {
                    _tmpContain = _cursor.getString(_cursorIndexOfContain);
                }
                _result.setContain(_tmpContain);
                final String _tmpContainexpression;
                if (_cursor.isNull(_cursorIndexOfContainexpression)) {
                    _tmpContainexpression = null;
                } else {
                    _tmpContainexpression = _cursor.getString(_cursorIndexOfContainexpression);
                }
                _result.setContainexpression(_tmpContainexpression);
                final String _tmpExclude;
                if (_cursor.isNull(_cursorIndexOfExclude)) {
                    _tmpExclude = null;
                } else {
                    _tmpExclude = _cursor.getString(_cursorIndexOfExclude);
                }
                _result.setExclude(_tmpExclude);
                final String _tmpExcludeexpression;
                if (_cursor.isNull(_cursorIndexOfExcludeexpression)) {
                    _tmpExcludeexpression = null;
                } else {
                    _tmpExcludeexpression = _cursor.getString(_cursorIndexOfExcludeexpression);
                }
                _result.setExcludeexpression(_tmpExcludeexpression);
                final String _tmpInstruction;
                if (_cursor.isNull(_cursorIndexOfInstruction)) {
                    _tmpInstruction = null;
                } else {
                    _tmpInstruction = _cursor.getString(_cursorIndexOfInstruction);
                }
                _result.setInstruction(_tmpInstruction);
                final String _tmpParam1;
                if (_cursor.isNull(_cursorIndexOfParam1)) {
                    _tmpParam1 = null;
                } else {
                    _tmpParam1 = _cursor.getString(_cursorIndexOfParam1);
                }
                _result.setParam1(_tmpParam1);
                final String _tmpParam2;
                if (_cursor.isNull(_cursorIndexOfParam2)) {
                    _tmpParam2 = null;
                } else {
                    _tmpParam2 = _cursor.getString(_cursorIndexOfParam2);
                }
                _result.setParam2(_tmpParam2);
                final String _tmpParam3;
                if (_cursor.isNull(_cursorIndexOfParam3)) {
                    _tmpParam3 = null;
                } else {
                    _tmpParam3 = _cursor.getString(_cursorIndexOfParam3);
                }
                _result.setParam3(_tmpParam3);
                final String _tmpParam4;
                if (_cursor.isNull(_cursorIndexOfParam4)) {
                    _tmpParam4 = null;
                } else {
                    _tmpParam4 = _cursor.getString(_cursorIndexOfParam4);
                }
                _result.setParam4(_tmpParam4);
                final int _tmpJobsplit;
                _tmpJobsplit = _cursor.getInt(_cursorIndexOfJobsplit);
                _result.setJobsplit(_tmpJobsplit);
                final long _tmpReceiveTime;
                _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                _result.setReceiveTime(_tmpReceiveTime);
                final long _tmpNotifyTime;
                _tmpNotifyTime = _cursor.getLong(_cursorIndexOfNotifyTime);
                _result.setNotifyTime(_tmpNotifyTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.setUpdateTime(_tmpUpdateTime);
                final long _tmpClickTime;
                _tmpClickTime = _cursor.getLong(_cursorIndexOfClickTime);
                _result.setClickTime(_tmpClickTime);
                final boolean _tmpExecuted;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfExecuted);
                _tmpExecuted = _tmp_2 != 0;
                _result.setExecuted(_tmpExecuted);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteType(final int type) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteType.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, type);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteType.release(_stmt);
        }
    }

    @Override
    public void updateNotifyTime(final String x_mid, final long notifyTime) {
        // Bound in SQL order: the time first, then the x_mid of the WHERE.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotifyTime.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, notifyTime);
        _argIndex = 2;
        if (x_mid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, x_mid);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateNotifyTime.release(_stmt);
        }
    }

    @Override
    public void updateUpdateTime(final String x_mid, final long updateTime) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUpdateTime.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, updateTime);
        _argIndex = 2;
        if (x_mid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, x_mid);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateUpdateTime.release(_stmt);
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
