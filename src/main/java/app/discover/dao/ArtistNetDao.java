package app.discover.dao;

import androidx.room.Dao;

/**
 * DAO of tb_d_artist_net (ArtistNetEntity). The artists list is kept in memory by ArtistViewModel,
 * so no query of this table is used yet.
 */
@Dao
public abstract class ArtistNetDao {
}
