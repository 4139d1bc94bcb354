package app.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.mx.in.R;
import com.ralriren.dao.entity.MusicEntity;

import app.util.AppContext;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing as MainActivity.waShareFiles joins it: ShareConvertTask makes FileProvider uris (an .mvx
 * video as a cached .mp4 copy) and WhatsAppShareListener hands them to WhatsApp, or shows a toast
 * when WhatsApp is not installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WhatsAppShareTest {

    @Test
    public void filesGoToWhatsAppThroughTheProviderOrAToastWithoutIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.initContext(app);
        File song = write("Music/Morning Light.mp3", new byte[]{1, 2, 3});
        File clip = write("MusiX/video/Clip.mvx", new byte[]{4, 5, 6, 7});
        MusicEntity music = new MusicEntity();
        music.setTitle("Morning Light");
        music.setArtist("Ann");
        music.setFilePath(song.getPath());

        share(Collections.singletonList(song.getPath()), music.createShareMsg());
        assertEquals(app.getString(R.string.uninstalled_app), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        installWhatsApp(app);
        share(Collections.singletonList(song.getPath()), music.createShareMsg());
        Intent single = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, single.getAction());
        assertEquals("com.whatsapp", single.getComponent().getPackageName());
        assertTrue(single.getStringExtra(Intent.EXTRA_TEXT).contains("Morning Light"));
        Uri songUri = single.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mx.in.provider", songUri.getAuthority());
        assertTrue(songUri.getPath().endsWith("Music/Morning Light.mp3"));

        share(Arrays.asList(song.getPath(), clip.getPath()), "");
        Intent multiple = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, multiple.getAction());
        ArrayList<Uri> uris = multiple.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertTrue(uris.get(0).getPath().endsWith("Music/Morning Light.mp3"));
        // The .mvx video goes as a .mp4 copy in the cache.
        File copy = new File(app.getCacheDir(), uris.get(1).getLastPathSegment());
        assertTrue(copy.getName().endsWith(".mp4"));
        assertArrayEquals(new byte[]{4, 5, 6, 7}, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void videoWithUpperCaseExtensionGoesAsItsMp4Copy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.initContext(app);
        File clip = write("MusiX/video/Clip.MVX", new byte[]{4, 5, 6, 7});
        installWhatsApp(app);
        share(Collections.singletonList(clip.getPath()), "");
        Uri uri = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        File copy = new File(app.getCacheDir(), uri.getLastPathSegment());
        assertTrue(copy.getName().endsWith(".mp4"));
        assertArrayEquals(new byte[]{4, 5, 6, 7}, Files.readAllBytes(copy.toPath()));
    }

    private static void share(List<String> paths, String message) {
        new ShareConvertTask(paths, new WhatsAppShareListener(message)).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void installWhatsApp(Application app) throws Exception {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        ComponentName picker = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        for (String action : new String[]{Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE}) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("audio/*");
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        }
    }

    private static File write(String relativePath, byte[] bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }
}
