package app.music.repository;

import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.ui.MainViewModel;

import java.util.Comparator;

public final class MusicSortComparatorC implements Comparator<MusicEntity> {

    public static final MusicSortComparatorC instance = new MusicSortComparatorC();
    /**
     * Stateless shared instance; ordering is decided entirely by MainViewModel.compareByDateDesc.
     */
    @Override
    public final int compare(MusicEntity o1, MusicEntity o2) {
        return MainViewModel.compareByDateDesc(o1, o2);
    }
}
