package app.res.ids;

import com.mx.in.R;

/**
 * String resource ids read by the utilities.
 */
public final class StringResources {
	public static final int g_url = R.string.g_url;
	public static final int share_artist_music_content = R.string.share_artist_music_content;
	public static final int share_music_content = R.string.share_music_content;
	public static final int uninstalled_app = R.string.uninstalled_app;

	private StringResources() {}
}
