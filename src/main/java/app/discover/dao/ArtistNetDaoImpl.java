package app.discover.dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for `tb_d_artist_net`; ArtistNetDao declares no queries.
 */
public final class ArtistNetDaoImpl extends ArtistNetDao {
    public final RoomDatabase __db;

    public ArtistNetDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
