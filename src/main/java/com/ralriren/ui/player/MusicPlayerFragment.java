/*
 * Hosts the now-playing screen as a tabbed pager whose pages depend on the track being played.
 * initView always adds the player page, then observes the activity's current-play LiveData. For a
 * non-radio track with the discover preference on, it inserts the recommend page in front and
 * moves to the player page; otherwise it removes the recommend page, and a null track leaves the
 * screen. The share button picks a title-only or title-and-artist share from the same LiveData.
 * Static helpers read and write a stored play-time setting.
 */
package com.ralriren.ui.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.tabs.TabLayout;
import com.ralriren.model.MusicPlayModel;
import com.ralriren.ui.MyViewPagerAdapter;
import com.ralriren.ui.base.BaseFragment;
import com.ralriren.ui.views.MyViewPager;
import com.mx.in.R;

import app.prefs.AppPreferences;
import app.util.EventLogger;
import app.util.Logger;

import java.util.Map;

public class MusicPlayerFragment extends BaseFragment {
    public String logTag = "MusicPlayerFragment";
    public TabLayout tabLayout;
    public MyViewPager viewPager;
    public MyViewPagerAdapter viewPagerAdapter;
    /**
     * Both child pages are created once by initFragments and kept across view recreation.
     */
    public PlayerFragment playerFragment;
    public RecommendFragment recommendFragment;
    public AppCompatImageView backButton;
    public AppCompatImageView shareButton;

    private void initView(View root) {
        backButton = root.findViewById(R.id.player_back);
        shareButton = root.findViewById(R.id.player_share);
        backButton.setOnClickListener(v -> getMainActivity().onBackPressed());
        viewPager = root.findViewById(R.id.viewpager);
        tabLayout = root.findViewById(R.id.tabLayout);
        initFragments();
        viewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewPagerAdapter.add(playerFragment);
        getMainActivity().getPlayMusic().observe(getViewLifecycleOwner(), musicPlayModel -> {
            // The recommend page is only ever inserted at index 0, so checking the first item
            // tells whether it is present.
            boolean hasAddRecommend = viewPagerAdapter.getItem(0) instanceof RecommendFragment;
            if (Logger.traceEnabled)
                Log.e(logTag, "hasAddRecommend=" + hasAddRecommend + ",musicPlayModel=" + musicPlayModel +
                        "，" + "getShowTab=" + AppPreferences.getShowBottomDiscoverTab());
            if (musicPlayModel != null) {
                if (AppPreferences.getShowBottomDiscoverTab() && !musicPlayModel.isRadio()) {//播放电台音乐不显示探索界面
                    if (hasAddRecommend == false) {
                        // Inserting at 0 pushes the player page to index 1, which playSong then
                        // selects so the player stays on screen.
                        viewPagerAdapter.add(0, recommendFragment);
                        viewPagerAdapter.notifyDataSetChanged();
                        playSong();
                    }
                } else {
                    removeRecommendFragment(hasAddRecommend);
                }
            } else {
                goBack();
            }
        });
        // The adapter is attached after the observer is registered; observe delivers a value only
        // once the view lifecycle is started, by which point the adapter is set.
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void removeRecommendFragment(boolean hasAddRecommend) {
        if (hasAddRecommend) {
            // Removes by class, so it does not depend on the recommend page's position.
            viewPagerAdapter.remove(RecommendFragment.class);
            viewPagerAdapter.notifyDataSetChanged();
        }
    }

    public static void setPlayTimeShowAnimation(Map<String, Object> extraData) {
        try {
            if (extraData.containsKey("playSecond")) {
                // The value goes through String and then Double, so both numbers and numeric
                // strings are accepted and truncated to int: 7.9 or "7.9" stores 7. A missing key
                // stores nothing, and any failure is ignored, leaving the previous value.
                AppPreferences.putIntV2("play_time_show_anim", Double.valueOf(String.valueOf(extraData.get("playSecond"))).intValue());
            }
        } catch (Throwable e) {
        }
    }

    public static int getPlayTimeShowAnimation() {
        // Returns 5 when nothing has been stored.
        return AppPreferences.getIntV2("play_time_show_anim", 5);
    }

    @Override
    public void initFragments() {
        if (playerFragment == null) {
            playerFragment = new PlayerFragment();
        }
        if (recommendFragment == null) {
            recommendFragment = new RecommendFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        showToolbar(false);
        getMainActivity().setMenuShareVisible(false);
        if (Logger.traceEnabled) {
            Log.e(logTag, "onCreateView----");
        }
        return inflater.inflate(R.layout.fragment_music_player_main, container, false);
    }

    @Override
    public void onDestroyView() {
        // Removes the play-music observer that initView added.
        getMainActivity().getPlayMusic().removeObservers(getViewLifecycleOwner());
        if (Logger.traceEnabled) {
            Log.e(logTag, "onDestroyView----");
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (Logger.traceEnabled) {
            Log.e(logTag, "onViewCreated----");
        }
        initView(view);
        // Registers a back callback that always returns true.
        getMainActivity().setOnBack(() -> true);
        shareButton.setOnClickListener(v -> {
            boolean isUnknownSinger = true;
            MusicPlayModel playModel = getMainActivity().getPlayMusic().getValue();
            if (playModel != null) {
                // An empty artist or either unknown placeholder counts as no artist, so only the
                // title is shared; with no current track the no-argument share is used.
                isUnknownSinger = TextUtils.isEmpty(playModel.getArtist()) || TextUtils.equals(playModel.getArtist(), "<unknown>") || TextUtils.equals(playModel.getArtist(), "unknown");
                if (isUnknownSinger) {
                    doWaShare(playModel.getTitle());
                } else {
                    doWaShare(playModel.getTitle(), playModel.getArtist());
                }
            } else {
                doWaShare();
            }
            EventLogger.logEvent("whatapp_share_music_link", "player");
        });
    }

    /**
     * Index 1 is the player page only while the recommend page sits at index 0.
     */
    public void playSong() {
        viewPager.setCurrentItem(1);
    }

    public void showShareAnimation() {
        playHeartbeatAnimation(shareButton, R.drawable.svg_social_whatsapp, this);
    }

    @Override
    public String getScreenName() {
        return "pageview_player";
    }
}
