package app.music.repository;

import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.ui.MainViewModel;

import java.util.Comparator;

public final class MusicNameComparator implements Comparator<MusicEntity> {

    public static final MusicNameComparator instance = new MusicNameComparator();
    /**
     * Stateless shared instance; ordering is decided entirely by
     * MainViewModel.compareByTitle.
     */
    @Override
    public final int compare(MusicEntity o1, MusicEntity o2) {
        return MainViewModel.compareByTitle(o1, o2);
    }
}
