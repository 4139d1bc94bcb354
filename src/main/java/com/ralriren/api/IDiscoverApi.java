/*
 * Retrofit interface for discovery content. Every call is a POST with a caller-built RequestBody
 * and returns charts, radios, songs, artists or hot search labels decoded by Gson. ApiFactory
 * builds it with DecryptInterceptor in the client chain.
 */
package com.ralriren.api;

import com.ralriren.discover.data.Artist;
import com.ralriren.discover.data.Charts;
import com.ralriren.discover.data.Radios;
import com.ralriren.discover.data.Song;

import app.search.hot.SearchLabelResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IDiscoverApi {

    String BASE_URL = "https://api.beta.example";

    @POST("/mr/album/getTopAlbum")
    Call<Charts> requestCharts(@Body RequestBody body);

    @POST("/mr/song/getRadioSongs")
    Call<Radios> requestRadios(@Body RequestBody body);

    @POST("/mr/song/getNewSongs")
    Call<Song> requestNew(@Body RequestBody body);

    /**
     * Served by the songs-by-album path, while requestCharts reads from the top-album path.
     */
    @POST("/mr/song/getSongsByAlbumId")
    Call<Song> requestSongsByChartsId(@Body RequestBody req);

    @POST("/mr/artist/getList")
    Call<Artist> requestArtists(@Body RequestBody req);

    @POST("/mr/song/getSongsByArtistId")
    Call<Song> requestSongsByArtistId(@Body RequestBody req);

    @POST("/mr/s/getHotSearchList")
    Call<SearchLabelResponse> requestHotLabel(@Body RequestBody body);
}
