package app.music.repository;

import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.ui.MainViewModel;

import java.util.Comparator;

public final class MusicOrderComparator implements Comparator<MusicEntity> {

    public static final MusicOrderComparator instance = new MusicOrderComparator();
    /**
     * Stateless shared instance; ordering is decided entirely by MainViewModel.compareByDir.
     */
    @Override
    public final int compare(MusicEntity o1, MusicEntity o2) {
        return MainViewModel.compareByDir(o1, o2);
    }
}
