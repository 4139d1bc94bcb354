/*
 * Searches the music library as the user types and shows the matches in a sortable list. Each text
 * edit sets searchQuery, and searchResults follows it through a MediatorLiveData source. That
 * source runs the repository search on the disk executor, drops entries whose content URI no
 * longer resolves, and posts the rest, which the view-lifecycle observer hands to submitList.
 * Deleting a track patches searchResults directly instead of searching again. onDestroyView undoes
 * the source and observers that onViewCreated sets up, so the two must stay paired.
 */
package com.ralriren.ui.offline;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.MediatorLiveData;

import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.databinding.NameSortListItemBinding;
import com.ralriren.ui.base.BaseViewHolder;
import com.mx.in.R;

import app.media.FileUtils;
import app.util.AppContext;
import app.util.AppExecutors;
import app.icon.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseSortFragment<MusicEntity, NameSortListItemBinding> {
    /**
     * Holds the latest text from the input; every value set here starts one search.
     */
    public MediatorLiveData<String> searchQuery = new MediatorLiveData<>();
    /**
     * Filtered matches, written from a background thread by the search and from the main thread by
     * deleteMusic.
     */
    public MediatorLiveData<List<MusicEntity>> searchResults = new MediatorLiveData<>();
    public InputMethodManager inputMethodManager;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showToolbar(false);
        inputMethodManager = (InputMethodManager) AppContext.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.findViewById(R.id.ivBack).setOnClickListener(view1 -> getMainActivity().onBackPressed());
        view.findViewById(R.id.tvCancel).setOnClickListener(view1 -> getMainActivity().onBackPressed());
        // addSource throws if the same source is already registered with a different observer, and
        // each view creation makes a new lambda, so any earlier registration is dropped first.
        searchResults.removeSource(searchQuery);
        searchResults.addSource(searchQuery, s -> AppExecutors.getInstance().diskIo().execute(() -> {
            // The check runs on the executor thread, so a search queued just before the fragment
            // goes away does nothing.
            if (fragmentLifecycleCanUse()) {
                List<MusicEntity> list = getApp().getMainDataRepository().searchMusic(s);
                // keep only results whose content still exists
                List<MusicEntity> reserved = new ArrayList<>();
                if (list != null) {
                    for (MusicEntity m : list) {
                        if (FileUtils.isContentUriExists(m.parseUri())) {
                            reserved.add(m);
                        }
                    }
                }
                // postValue because this runs off the main thread; when the repository returns
                // null, an empty list is posted.
                searchResults.postValue(reserved);
            }
        }));
        searchResults.observe(getViewLifecycleOwner(), this::submitList);
        AppCompatEditText textView = view.findViewById(R.id.etInput);
        // Hides the keyboard when the field loses focus; on gaining focus it asks to show the
        // keyboard only when the input method already treats this field as active.
        textView.setOnFocusChangeListener((view12, hasFocus) -> {
            if (inputMethodManager == null) return;
            if (!hasFocus) {
                inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            } else if (inputMethodManager.isActive(textView)) {
                inputMethodManager.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchQuery.setValue(s.toString());
            }
        });
        // Runs a first search for the empty string before any typing, then focusing the field
        // fires the focus listener above.
        searchQuery.setValue("");
        textView.requestFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchResults.removeSource(searchQuery);
        searchQuery.removeObservers(getViewLifecycleOwner());
        searchResults.removeObservers(getViewLifecycleOwner());
    }

    @Override
    public String getScreenName() {
        return "pageview_search";
    }

    @Override
    public int getItemLayout() {
        return R.layout.name_sort_list_item;
    }

    @Override
    public void bindViewHolderData(BaseViewHolder<NameSortListItemBinding> holder, MusicEntity item, List<Object> payloads) {
        holder.getViewDataBinding().setItem(item);
        holder.getViewDataBinding().getRoot().setOnClickListener(v -> getMainActivity().playMusic(item, "search"));
        holder.getViewDataBinding().menuIcon.setOnClickListener(v -> showMenu(v, item, holder.getAdapterPosition()));
        // Example: payload 50 shows the bar at 50, while 0, 99 or 100 hides it; with no payloads
        // the bar's visibility is left as it was.
        if (payloads.size() > 0) {
            // payload carries a progress value; show it only while in progress
            int p = (int) payloads.get(0);
            if (p >= 1 && p <= 98) {
                holder.getViewDataBinding().progress.setProgress(p);
                holder.getViewDataBinding().progress.setVisibility(View.VISIBLE);
            } else {
                holder.getViewDataBinding().progress.setVisibility(View.GONE);
            }
        }
        GlideUtil.loadMusicIcon(getMainActivity(), item, holder.getViewDataBinding().icon, iconSize);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_offline_search;
    }

    @Override
    public void deleteMusic(MusicEntity item) {
        super.deleteMusic(item);
        if (fragmentLifecycleCanUse()) {
            // Works on a copy so the list held by searchResults is not changed in place; only the
            // first entry with a matching sysId is removed, and the break ends the loop before the
            // iterator would touch the modified list again.
            List<MusicEntity> list = new ArrayList<>(searchResults.getValue());
            for (MusicEntity m : list) {
                if (m.getSysId() == item.getSysId()) {
                    list.remove(m);
                    break;
                }
            }
            searchResults.setValue(list);
        }
    }

    @Override
    public boolean sameItem(MusicEntity oldItem, MusicEntity newItem) {
        // Rows are matched by sysId, the same key deleteMusic uses.
        return oldItem.getSysId() == newItem.getSysId();
    }

    @Override
    public boolean sameContent(MusicEntity oldItem, MusicEntity newItem) {
        // Only the favorite flag is compared, so a matched row is rebound when that flag flips.
        return oldItem.isFavorites() == newItem.isFavorites();
    }
}
