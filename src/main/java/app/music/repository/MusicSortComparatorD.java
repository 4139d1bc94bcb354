package app.music.repository;

import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.ui.MainViewModel;

import java.util.Comparator;

public final class MusicSortComparatorD implements Comparator<MusicEntity> {

    public static final MusicSortComparatorD instance = new MusicSortComparatorD();
    /**
     * Stateless shared instance; ordering is decided entirely by MainViewModel.compareByArtist2.
     */
    @Override
    public final int compare(MusicEntity o1, MusicEntity o2) {
        return MainViewModel.compareByArtist2(o1, o2);
    }
}
