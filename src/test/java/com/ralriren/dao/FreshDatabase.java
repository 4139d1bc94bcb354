package com.ralriren.dao;

import app.library.data.LocalMusicRepository;
import app.media.LocalMusicScanner;
import app.music.repository.MusicDataRepository;

import org.junit.rules.ExternalResource;

/**
 * Test rule: the app's database singletons (and those holding it) start afresh for the test and
 * are dropped after it, so each test opens its own database in its own data directory.
 */
public class FreshDatabase extends ExternalResource {

    @Override
    protected void before() {
        drop();
    }

    @Override
    protected void after() {
        drop();
    }

    private static void drop() {
        AppDatabase.instance = null;
        MusicDataRepository.instance = null;
        LocalMusicRepository.instance = null;
        LocalMusicScanner.instance = null;
    }
}
