package com.ralriren.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;

/**
 * Test helper: the player service that MainActivity binds at start, created and answering the
 * bind through its onBind, as the system does.
 */
public final class BoundPlayer {

    private BoundPlayer() {
    }

    public static MusicPlayerService serve(Application app) {
        Intent intent = new Intent(app, MusicPlayerService.class);
        MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class), service.onBind(intent));
        return service;
    }
}
