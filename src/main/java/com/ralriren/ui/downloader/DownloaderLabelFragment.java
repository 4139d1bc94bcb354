/*
 * Runs the search-entry screen of the downloader flow. It shows hot labels and recent local
 * searches as wrapping chips, offers live suggestions while the user types, and sends a chosen
 * keyword to the search-results destination. HotLabelViewModel, taken from the grandparent
 * fragment, supplies both chip lists through LiveData observed with the view lifecycle. onResume
 * asks it to reload hot labels when the network is up and it holds none. Every search path (the
 * button, the keyboard action, a chip or a suggestion row) ends in triggerSearch, which saves the
 * keyword to history and navigates through DownloaderParentFragment's NavController.
 */
package com.ralriren.ui.downloader;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.entity.LocalSearchEntity;
import com.ralriren.recyclerview.MyLinearLayoutManager;
import com.ralriren.recyclerview.NoHeaderBaseAdapter;
import com.ralriren.recyclerview.ViewHolder;
import com.ralriren.ui.base.BaseFragment;
import com.mx.in.R;

import app.search.hot.SearchLabelResponse;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.EventLogger;
import app.util.Logger;
import app.util.ToastUtils;
import app.net.NetworkTypeHelper;

import java.util.List;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.suggestion.SuggestionExtractor;

public class DownloaderLabelFragment extends BaseFragment {
    public FlexboxLayout hotLabelsLayout;
    public FlexboxLayout localLabelsLayout;
    public HotLabelViewModel viewModel;
    public AppCompatEditText searchInput;
    /**
     * Fetched from the application context in onViewCreated; every use still checks it for null
     * before calling it.
     */
    public InputMethodManager imm;
    public TextView localTitleView;
    public View hotTitleView;
    public ImageView localDeleteIcon;
    public AppCompatImageView clearButton;
    public LinearLayout networkPanel;
    public LinearLayout suggestionsPanel;
    /**
     * Created in initSuggestionView and filled only by loadSearchKeySuggestion, on the main
     * thread.
     */
    public NoHeaderBaseAdapter<String> suggestionAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        if (Logger.debugEnabled) {
            Logger.debug("DownloaderLabelFragment", "onCreateView");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view model is scoped to the grandparent, so it and these LiveData objects outlive
        // this view; this drops the observers of the view being destroyed.
        viewModel.getLabelLiveData().removeObservers(getViewLifecycleOwner());
        viewModel.getLocalSearchLiveData().removeObservers(getViewLifecycleOwner());
        if (Logger.debugEnabled) {
            Logger.debug("DownloaderLabelFragment", "onDestroyView");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isNetWorkNotAvailable is negated, so this branch runs when the network is up. The
        // offline panel is hidden, and hot labels are fetched only when the view model holds none,
        // so an ordinary resume does not reload them. When offline, the panel is shown and no load
        // is tried.
        if (!NetworkTypeHelper.isNetWorkNotAvailable()){
            this.networkPanel.setVisibility(View.GONE);
            if (!viewModel.hasHotLabel()) {
                viewModel.loadHotLabel();
            }
        } else {
            this.networkPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventLogger.screenDownloaderPage("search_label");
        this.showToolbar(false);
        getMainActivity().setMenuShareVisible(false);
        imm = (InputMethodManager) AppContext.getInstance().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        this.clearButton = view.findViewById(R.id.clearIv);
        this.localDeleteIcon = view.findViewById(R.id.ivLocalDelete);
        this.localLabelsLayout = view.findViewById(R.id.local_labels);
        this.localTitleView = view.findViewById(R.id.tvLocal);
        this.networkPanel = view.findViewById(R.id.clNetwork);
        // History deletion runs on the disk executor. The listener changes no views itself, so the
        // history section changes only when the local search LiveData delivers a new value.
        this.localDeleteIcon.setOnClickListener(v -> {
            AppExecutors.getInstance().diskIo().execute(new Runnable() {
                @Override
                public void run() {
                    AppDatabase.getInstance(AppContext.getInstance()).localHistoryDao().deleteAll();
                }
            });
        });
        // Like the search button's listener, this lambda reads the searchInput field at click
        // time, after the field is assigned below. Setting empty text fires afterTextChanged,
        // which hides both the clear button and the suggestions panel.
        this.clearButton.setOnClickListener(v -> searchInput.setText(""));

        view.findViewById(R.id.ivBack).setOnClickListener(v -> {
            // When the parent is a NavHostFragment inside DownloaderParentFragment, back goes to
            // that fragment. When the parent is a NavHostFragment under any other fragment,
            // nothing happens. In every other case the activity handles back.
            if (getParentFragment() instanceof NavHostFragment) {
                if (getParentFragment().getParentFragment() instanceof DownloaderParentFragment) {
                    ((DownloaderParentFragment)getParentFragment().getParentFragment()).back();
                }
            } else {
                getMainActivity().onBackPressed();
            }
        });

        view.findViewById(R.id.tvSearch).setOnClickListener(v -> triggerSearch(
                getInputText(searchInput).trim()));

        searchInput = view.findViewById(R.id.etInput);
        // Losing focus always hides the keyboard. Gaining focus shows it only when the input
        // method is already bound to this field.
        searchInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (imm == null) {
                return;
            }
            if (!hasFocus) {
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            } else {
                if (imm.isActive(searchInput)) {
                    imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty edit starts its own suggestion request. Typing "cat" therefore
                // sends requests for "c", "ca" and "cat". Emptying the field hides the panel and
                // sends no request.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (s.length() > 0) {
                    loadSearchKeySuggestion(s.toString());
                } else {
                    suggestionsPanel.setVisibility(View.GONE);
                }
            }
        });
        // Both the search action and an unspecified action count as search. A null event comes
        // from the soft keyboard action. For a hardware key only ACTION_DOWN searches, but
        // ACTION_UP is still consumed by returning true, so one key press searches once.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo
                    .IME_ACTION_UNSPECIFIED) {
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    triggerSearch(getInputText(searchInput).trim());
                }
                return true;
            }
            return false;
        });

        hotLabelsLayout = view.findViewById(R.id.hot_labels);
        hotTitleView = view.findViewById(R.id.tvHot);
        // The view model is scoped to the grandparent fragment (this -> parent -> parent)
        viewModel = new ViewModelProvider(getParentFragment().getParentFragment())
                .get(HotLabelViewModel.class);

        // Because LiveData hands its latest value to a new active observer, a recreated view gets
        // the stored labels without a new network call.
        viewModel.getLabelLiveData().observe(getViewLifecycleOwner(), new Observer<List<SearchLabelResponse.SearchLabel>>() {
            @Override
            public void onChanged(List<SearchLabelResponse.SearchLabel> labelList) {
                showHotSearches(labelList);
            }
        });

        viewModel.getLocalSearchLiveData().observe(getViewLifecycleOwner(), new Observer<List<LocalSearchEntity>>() {
            @Override
            public void onChanged(List<LocalSearchEntity> labelList) {
                showLocalSearches(labelList);
            }
        });

        // Returns false after handing back to DownloaderParentFragment.back, and true when this
        // fragment is not hosted that way; the activity decides what the flag means.
        getMainActivity().setOnBack(() -> {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof NavHostFragment && parentFragment.getParentFragment() instanceof DownloaderParentFragment) {
                ((DownloaderParentFragment)getParentFragment().getParentFragment()).back();
                return false;
            }
            return true;
        });
        gotoSavePosition();

        initSuggestionView(view);
    }

    /**
     * Reads the current tab value (0 or 1) and that tab's saved search position. A saved position
     * of 1 goes straight to search results with no arguments. Any other saved value, for example 0
     * or 2, is reset to 0. A null tab, or a tab other than 0 or 1, does nothing.
     */
    private void gotoSavePosition() {
        int pos = 0;
        Integer position = getMainActivity().getMainViewModel().getDiscoverOrDownloadLiveDataValue();
        if (position == null) {
            return;
        }
        if (position == 0) {
            pos = getMainActivity().getMainViewModel().getDiscoverSearchPosition();
            if (pos == 1) {
                safeNavigate(R.id.goto_download_search, null);
            } else {
                getMainActivity().getMainViewModel().setDiscoverSearchPosition(0);
            }
        } else if (position == 1) {
            pos = getMainActivity().getMainViewModel().getDownloadSearchPosition();
            if (pos == 1) {
                safeNavigate(R.id.goto_download_search, null);
            } else {
                getMainActivity().getMainViewModel().setDownloadSearchPosition(0);
            }
        }
    }

    /**
     * Navigates only when this fragment sits in a NavHostFragment inside DownloaderParentFragment;
     * otherwise the call does nothing. Any exception thrown while finding the controller or
     * navigating is caught and ignored, so callers never learn whether navigation happened.
     */
    public void safeNavigate(int id, Bundle args) {
        try {
            if (getParentFragment() instanceof NavHostFragment && getParentFragment().getParentFragment() instanceof DownloaderParentFragment) {
                ((DownloaderParentFragment)getParentFragment().getParentFragment()).getNavController().navigate(id, args);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the hot chip row from scratch. Removing all views first stops repeated LiveData
     * deliveries from piling up duplicate chips. Row direction with wrapping lets chips flow onto
     * new lines. Each chip searches its own label and logs a hotword event.
     */
    private void initFlexBoxLayout(List<SearchLabelResponse.SearchLabel> hotSearch) {
        if (hotSearch == null) {
            return;
        }
        hotLabelsLayout.removeAllViews();
        hotLabelsLayout.setFlexDirection(FlexDirection.ROW);
        hotLabelsLayout.setFlexWrap(FlexWrap.WRAP);
        for (SearchLabelResponse.SearchLabel label: hotSearch) {
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(
                    R.layout.hot_search_tag_text, hotLabelsLayout, false);
            tv.setText(label.getSearchName());
            tv.setOnClickListener(v -> {
                triggerSearch(label.getSearchName());
                EventLogger.logEvent("hotword_search");
            });
            hotLabelsLayout.addView(tv);
        }
    }

    /**
     * Rebuilds the history chips the same way as initFlexBoxLayout, without event logging. A
     * tapped chip searches the stored name.
     */
    private void initLocalFlexBoxLayout(List<LocalSearchEntity> localSearch) {
        if (localSearch == null) {
            return;
        }
        localLabelsLayout.removeAllViews();
        localLabelsLayout.setFlexDirection(FlexDirection.ROW);
        localLabelsLayout.setFlexWrap(FlexWrap.WRAP);
        for (LocalSearchEntity label: localSearch) {
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(
                    R.layout.hot_search_tag_text, hotLabelsLayout, false);
            tv.setText(label.getName());
            tv.setOnClickListener(v -> {
                triggerSearch(label.getName());
            });
            localLabelsLayout.addView(tv);
        }
    }

    private void showHotSearches(List<SearchLabelResponse.SearchLabel> labelList) {
        // A null or empty list hides the chips and their title but leaves the old chip views in
        // place. Chips are rebuilt only for a non-empty list.
        boolean display = labelList != null && !labelList.isEmpty();

        hotLabelsLayout.setVisibility(display ? View.VISIBLE : View.GONE);
        hotTitleView.setVisibility(display ? View.VISIBLE : View.GONE);
        if (display) {
            initFlexBoxLayout(labelList);
        }
    }

    private void showLocalSearches(List<LocalSearchEntity> labelList) {
        // The title, delete icon and chips of the history section are shown together, and all
        // three are hidden when the list is null or empty.
        boolean display = labelList != null && !labelList.isEmpty();
        if (display){
            localDeleteIcon.setVisibility(View.VISIBLE);
            localTitleView.setVisibility(View.VISIBLE);
            localLabelsLayout.setVisibility(View.VISIBLE);
            initLocalFlexBoxLayout(labelList);
        }else {
            localDeleteIcon.setVisibility(View.GONE);
            localTitleView.setVisibility(View.GONE);
            localLabelsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * An empty keyword stops here with a prompt toast; button and keyboard callers trim the input
     * first, so blank input also lands here. Otherwise the keyboard is hidden and the keyword is
     * saved to history on the disk executor before the network is checked. Offline, the keyword is
     * still saved, but only a poor-connection toast appears. Online, it navigates with the keyword
     * under "search_key".
     */
    private void triggerSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(getMainActivity(), R.string.please_input_search_key, Toast.LENGTH_SHORT);
            return;
        } else {
            EventLogger.logEvent("click_search_btn");
        }
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        AppExecutors.getInstance().diskIo().execute(new Runnable() {
            @Override
            public void run() {
                AppDatabase.getInstance(AppContext.getInstance()).localHistoryDao().insert(LocalSearchEntity.newInstance(keyword));
            }
        });

        if (NetworkTypeHelper.isNetWorkNotAvailable()){
            ToastUtils.show(getContext(),R.string.internet_poor,Toast.LENGTH_LONG);
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("search_key", keyword);
            safeNavigate(R.id.goto_download_search, bundle);
        }
    }

    /**
     * Items are plain strings, so the identity check and the content check are the same equality
     * test, and DiffUtil tells rows apart only by their text. A tapped row runs triggerSearch with
     * its text. The checked-state, theme and checkbox hooks of NoHeaderBaseAdapter do nothing
     * here.
     */
    private void initSuggestionView(View view) {
        this.suggestionsPanel = view.findViewById(R.id.suggestions_panel);
        RecyclerView horizontalPlayer = view.findViewById(R.id.suggestions_list);
        suggestionAdapter = new NoHeaderBaseAdapter<String>(getMainActivity(), R.layout.item_search_suggestion,
                new DiffUtil.ItemCallback<String>() {
                    @Override
                    public boolean areItemsTheSame(@NonNull String oldItem, @NonNull String newItem) {
                        return TextUtils.equals(oldItem, newItem);
                    }

                    @Override
                    public boolean areContentsTheSame(@NonNull String oldItem, @NonNull String newItem) {
                        return TextUtils.equals(oldItem, newItem);
                    }
                }) {
            @Override
            public void convertDataItem(@NonNull ViewHolder holder, @NonNull String item) {
                AppCompatTextView queryView = (AppCompatTextView) holder.getView(R.id.item_suggestion_query);
                queryView.setText(item);
                holder.getView(R.id.suggestions_list_item).setOnClickListener(view -> {
                    triggerSearch(item);
                });
            }

            @Override
            public boolean isItemChecked(@NonNull String s) {
                return false;
            }

            @Override
            public void initDataItemTheme(ViewHolder holder, int viewType) {

            }

            @Override
            public void updateDataItemCheckbox(@NonNull ViewHolder holder, boolean canEdit) {

            }
        };
        horizontalPlayer.setLayoutManager(new MyLinearLayoutManager(AppContext.getInstance()));
        horizontalPlayer.setAdapter(suggestionAdapter);
    }

    /**
     * Fetches suggestions for key on the network executor and applies them on the main thread. A
     * null or empty result leaves the panel as it was. The result is dropped if the fragment can
     * no longer be used or the input has changed since the request. For example, if the answer for
     * "ca" arrives after the text has become "cat", it is ignored. Exceptions are printed and not
     * passed on.
     */
    private void loadSearchKeySuggestion(String key) {
        AppExecutors.getInstance().networkIo().execute(() -> {
            try {
                SuggestionExtractor extractor = NewPipe.getService(0).getSuggestionExtractor();
                List<String> suResult = extractor.suggestionList(key);

                if (suResult == null || suResult.isEmpty()) {
                    return;
                }

                AppExecutors.getInstance().mainThread().execute(() -> {
                    String getText = searchInput != null && searchInput.getText() != null ? searchInput.getText().toString() : "";
                    if (Logger.traceEnabled) {
                        Logger.error("DownloaderLabelFragment", "loadSearchKeySuggestion suResult=" + suResult + ",getText=" + getText + ",key=" + key);
                    }
                    if (!fragmentLifecycleCanUse() || !TextUtils.equals(getText, key)) {
                        return;
                    }
                    suggestionsPanel.setVisibility(View.VISIBLE);
                    suggestionAdapter.submitList(suResult);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
