package app.music.repository;

import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.ui.MainViewModel;

import java.util.Comparator;

public final class MusicSortComparatorB implements Comparator<MusicEntity> {

    public static final MusicSortComparatorB instance = new MusicSortComparatorB();
    /**
     * Stateless shared instance; ordering is decided entirely by MainViewModel.compareByArtist1.
     */
    @Override
    public final int compare(MusicEntity o1, MusicEntity o2) {
        return MainViewModel.compareByArtist1(o1, o2);
    }
}
