/*
 * Runs a search screen for online music downloads. The typed key goes from the text box into
 * searchKeyLiveData, a source of a MediatorLiveData kept in MainViewModel. That source starts
 * MusicSearch, and the results come back into the same live data to fill the list. While the user
 * types, suggestions are fetched on a network thread and shown in a panel, and picking one fills
 * the box and searches. Scrolling near the end asks MusicSearch for the next page, guarded by
 * isLoadingMore and a timeout message. Sources and observers are wired in onViewCreated and
 * removed in onDestroyView because the live data outlive the view.
 */
package com.ralriren.ui.downloader;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.MediatorLiveData;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.entity.LocalSearchEntity;
import com.ralriren.dao.entity.YTMusicDownloadInfo;
import com.ralriren.databinding.ThirdVideoListItemBinding;
import com.ralriren.recyclerview.MyLinearLayoutManager;
import com.ralriren.recyclerview.NoHeaderBaseAdapter;
import com.ralriren.recyclerview.ViewHolder;
import com.ralriren.ui.MainFragment;
import com.ralriren.ui.MainViewModel;
import com.ralriren.ui.base.BaseViewHolder;
import com.ralriren.ui.offline.BaseSortFragment;
import com.ralriren.utils.download.WebDownloadInfo;
import com.ralriren.utils.webview.BridgeWebView;
import com.ralriren.views.DownloadSelectDialog;
import com.mx.in.R;

import app.analytics.LogEventPoster;
import app.analytics.SearchContentEvent;
import app.analytics.ShowSearchResultEvent;
import app.music.search.MusicSearch;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.EventLogger;
import app.util.Logger;
import app.util.OneShotData;
import app.util.ToastUtils;
import app.download.fast.WebDownloadManager;
import app.icon.GlideUtil;
import app.net.NetworkTypeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.schabi.newpipe.extractor.NewPipe;

public class DownloaderSearchFragment extends BaseSortFragment<YTMusicDownloadInfo, ThirdVideoListItemBinding> {
    public AppCompatImageView clearIv;
    public AppCompatEditText etInput;
    /**
     * Taken from MainViewModel in onViewCreated, so the result list and its source outlive this
     * view; both the search source and MusicSearch write into it.
     */
    public MediatorLiveData<List<YTMusicDownloadInfo>> ytSearchResultLiveData;
    public MainViewModel mainViewModel;
    public LinearLayout loadMoreLayout;
    public MusicSearch musicSearch;
    public LinearLayout suggestionsPanel;
    public NoHeaderBaseAdapter<String> suggestionAdapter;
    public final String logTag = "DownloaderSearchFragment";
    /**
     * Posting a key here starts a search through the source added in onViewCreated; an empty key
     * only shows a toast there.
     */
    public MediatorLiveData<String> searchKeyLiveData = new MediatorLiveData<>();
    /**
     * Key of the last search started; afterTextChanged and the suggestion callback compare against
     * it so an already searched key does not bring up suggestions again.
     */
    public String lastSearchKey = "";
    public AppCompatButton gotoYtbBtn;
    public int thumbnailSize;
    public InputMethodManager inputMethodManager;

    /**
     * Returns false after navigating and also on any exception; returns true only when the parent
     * chain is not a NavHostFragment inside DownloaderParentFragment, in which case nothing is
     * reset.
     */
    public boolean safeNavigate(int actionId) {
        try {
            if (getParentFragment() instanceof NavHostFragment
                    && getParentFragment().getParentFragment() instanceof DownloaderParentFragment) {
                // Position and search data are reset before navigating, and the view model's
                // search result is cleaned after navigate returns.
                savePosition(0);
                resetDownloadSearchData();
                NavController navController = ((DownloaderParentFragment) getParentFragment().getParentFragment()).getNavController();
                navController.navigate(actionId);
                mainViewModel.cleanYtSearchResultValue();
                return false;
            } else return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only action ids 3 and 0 start a search; for these the event is consumed even on a key-up,
     * which is ignored so one press searches once, while other ids return false for default
     * handling.
     */
    private boolean onSearchEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == 3 || i == 0) {
            if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                triggerSearch();
            }
            return true;
        }
        return false;
    }

    /**
     * Handles the timeout message 100 that loadNextPageData posts 10000 ms ahead; if results
     * arrive first the result observer removes it, otherwise this hides the spinner, clears
     * isLoadingMore and tells the user there is no more data.
     */
    public Handler loadMoreTimeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 100) {
                if (fragmentLifecycleCanUse()) {
                    if (loadMoreLayout != null) {
                        isLoadingMore = false;
                        loadMoreLayout.setVisibility(View.GONE);
                        toastMsg(R.string.no_more_data);
                    }
                }
            }
        }
    };

    /**
     * Set by loadNextPageData and cleared by a new search, by arriving results or by the timeout,
     * so that scrolling cannot queue a second page load.
     */
    public boolean isLoadingMore = false;
    /**
     * Set just before a suggestion fills the text box so the resulting afterTextChanged does not
     * fetch suggestions for that text; triggerSearch clears it again.
     */
    public boolean fromSuggestion = false;

    // Loads suggestions off the main thread and shows them only while the input still equals the key.
    private void loadSearchKeySuggestion(String key) {
        // The background task reads etInput directly, so a slow reply for an older key is dropped
        // when the box has changed since; any exception is only printed and no suggestions appear.
        AppExecutors.getInstance().networkIo().execute(() -> {
            try {
                List<String> suResult = NewPipe.getService(0).getSuggestionExtractor().suggestionList(key);
                String getText = "";
                if (etInput != null && etInput.getText() != null) {
                    getText = etInput.getText().toString();
                }
                String finalGetText = getText;
                if (Logger.traceEnabled) {
                    Logger.error(logTag, "loadSearchKeySuggestion suResult=" + suResult + ",getText=" + finalGetText + ",key=" + key);
                }
                if (suResult != null) {
                    if (!suResult.isEmpty() && fragmentLifecycleCanUse()) {
                        if (TextUtils.equals(finalGetText, key)) {
                            AppExecutors.getInstance().mainThread().execute(() -> {
                                // Checked again on the main thread: if the key was searched while
                                // suggestions were loading, the panel stays hidden.
                                if (TextUtils.equals(lastSearchKey, key.trim())) {
                                    return;
                                }
                                suggestionsPanel.setVisibility(View.VISIBLE);
                                gotoYtbBtn.setVisibility(View.GONE);
                                suggestionAdapter.submitList(suResult);
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void initSuggestionView(View rootView) {
        suggestionsPanel = rootView.findViewById(R.id.suggestions_panel);
        RecyclerView rv = rootView.findViewById(R.id.suggestions_list);
        // Suggestions are plain strings, so item identity and content are both string equality and
        // a repeated list causes no rebind.
        suggestionAdapter = new NoHeaderBaseAdapter<String>(getMainActivity(), R.layout.item_search_suggestion, new DiffUtil.ItemCallback<String>() {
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
                ((AppCompatTextView) holder.getView(R.id.item_suggestion_query)).setText(item);
                holder.getView(R.id.suggestions_list_item).setOnClickListener(v -> {
                    // The flag must be set before setEditText because setText runs the TextWatcher
                    // at once.
                    fromSuggestion = true;
                    setEditText(item);
                    triggerSearch();
                });
            }

            @Override
            public boolean isItemChecked(@NonNull String item) {
                return false;
            }

            @Override
            public void updateDataItemCheckbox(@NonNull ViewHolder holder, boolean isChecked) {

            }

            @Override
            public void initDataItemTheme(ViewHolder holder, int viewType) {

            }
        };
        rv.setLayoutManager(new MyLinearLayoutManager(AppContext.getInstance()));
        rv.setAdapter(suggestionAdapter);
    }

    /**
     * Clears MusicSearch state and the stored key, hides the spinner and suggestions, then posts
     * an empty list, which the result observer shows as an empty screen while it is active.
     */
    private void resetDownloadSearchData() {
        musicSearch.resetDownloadSearchData();
        mainViewModel.setYtLastSearchKey("");
        loadMoreLayout.setVisibility(View.GONE);
        suggestionsPanel.setVisibility(View.GONE);
        ytSearchResultLiveData.setValue(new ArrayList<>());
    }

    /**
     * Marks loading and arms the timeout before asking MusicSearch for the next page of
     * lastSearchKey.
     */
    private void loadNextPageData() {
        isLoadingMore = true;
        loadMoreLayout.setVisibility(View.VISIBLE);
        loadMoreTimeoutHandler.sendEmptyMessageDelayed(100, 10000);
        musicSearch.loadMore(lastSearchKey);
    }

    /**
     * Writes the value to the discover slot when the view model reports page 0 and to the download
     * slot for page 1; null or any other page writes nothing. Called with 0 when leaving and 1
     * when arriving with arguments.
     */
    private void savePosition(int currentPage) {
        Integer currentPage2 = getMainActivity().getMainViewModel().getDiscoverOrDownloadLiveDataValue();
        if (currentPage2 != null) {
            if (currentPage2 == 0) {
                getMainActivity().getMainViewModel().setDiscoverSearchPosition(currentPage);
            } else if (currentPage2 == 1) {
                getMainActivity().getMainViewModel().setDownloadSearchPosition(currentPage);
            }
        }
    }

    private void sendSearchKeyToServer(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SearchContentEvent e = new SearchContentEvent(key);
        LogEventPoster.sendEvent(e);
    }

    /**
     * Sends the result count at most once per search: canSendSearchCount is armed by the search
     * source and disarmed here. With an empty input nothing is sent and the flag stays armed. The
     * duration is only logged.
     */
    private void sendSearchKeyWithCountToServer(int count, long duration) {
        if (canSendSearchCount) {
            if (etInput != null && getInputText(etInput).length() != 0) {
                canSendSearchCount = false;
                if (Logger.debugEnabled) {
                    Logger.debug(logTag, "sendSearchKeyWithCountToServer key=" + getInputText(etInput) + " and count=" + count + ",duration=" + duration);
                }
                ShowSearchResultEvent e = new ShowSearchResultEvent(getInputText(etInput), count);
                LogEventPoster.sendEvent(e);
            }
        } else {
            if (Logger.debugEnabled) {
                Logger.debug(logTag, "sendSearchKeyWithCountToServer key=" + getInputText(etInput) + " has already post to server");
            }
        }
    }

    /**
     * Moves the cursor to the end of the new text; because setText runs any attached TextWatcher,
     * calling this changes suggestions and may reset the search.
     */
    private void setEditText(@NonNull String key) {
        try {
            etInput.setText(key);
            etInput.setSelection(key.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeating the last non-empty key while the list still holds results does nothing. Otherwise
     * the key, even an empty one, is stored and posted to searchKeyLiveData, and a non-empty key
     * is also saved to local history on the disk thread.
     */
    private void triggerSearch() {
        if (null != etInput) {
            EventLogger.logEvent("click_downloader_search_btn");
            String key = getInputText(etInput);
            suggestionsPanel.setVisibility(View.GONE);
            fromSuggestion = false;
            if (!TextUtils.isEmpty(lastSearchKey) && TextUtils.equals(lastSearchKey, key) && !adapter.getCurrentList().isEmpty()) {

            } else {
                lastSearchKey = key;
                searchKeyLiveData.setValue(key);
                if (!TextUtils.isEmpty(key)) {
                    AppExecutors.getInstance().diskIo().execute(() -> AppDatabase.getInstance(AppContext.getInstance())
                            .localHistoryDao().insert(LocalSearchEntity.newInstance(key)));
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Logger.debugEnabled) {
            Logger.error(logTag, "onCreate---- ");
        }
    }

    @Override
    public void onDestroy() {
        if (Logger.debugEnabled) {
            Logger.error(logTag, "onDestroy---- " + getLifecycle().getCurrentState());
        }
        super.onDestroy();
    }

    /**
     * Tells onDestroyView whether the user left through back, so the page-change event is pushed
     * only for other exits.
     */
    public boolean clickBack = false;

    @Override
    public void onDestroyView() {
        if (Logger.debugEnabled) {
            Logger.error(logTag, "onDestroyView---- clickBack=" + clickBack);
        }
        if (!clickBack) {
            // A view left by other means than back reports a no-response event with reason
            // changePage and count 0.
            musicSearch.pushSearchNoResponseEvent("changePage", 0);
        }
        musicSearch.destroyView();
        mainViewModel.getYtSearchResultItemLiveData().removeObservers(getViewLifecycleOwner());
        // The source must be removed here because both live data outlive the view; addSource in
        // the next onViewCreated would otherwise find the source already registered with a
        // different observer and throw.
        ytSearchResultLiveData.removeSource(searchKeyLiveData);
        searchKeyLiveData.removeObservers(getViewLifecycleOwner());
        ytSearchResultLiveData.removeObservers(getViewLifecycleOwner());
        super.onDestroyView();
        getMainActivity().initActionOfferRecommend("i_search_down");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (Logger.debugEnabled) {
            Logger.error(logTag, "onDetach---- ");
        }
    }

    /**
     * The go-to-YouTube button is hidden while a search runs so it appears only for a finished
     * empty first page.
     */
    @Override
    public void showLoading() {
        super.showLoading();
        gotoYtbBtn.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (Logger.debugEnabled) {
            Logger.error(logTag, "onViewCreated---- " + getLifecycle().getCurrentState());
        }
        EventLogger.screenDownloaderPage("search");

        // Row thumbnails are loaded at this square pixel size in bindViewHolderData.
        thumbnailSize = getResources().getDimensionPixelSize(R.dimen.dp_64);

        showToolbar(false);
        getMainActivity().setMenuShareVisible(false);
        etInput = view.findViewById(R.id.etInput);

        gotoYtbBtn = view.findViewById(R.id.gotoYtbBtn);
        // Sets a one-shot flag in the view model, then either returns from search inside the
        // download tab or opens the channel; without a MainFragment nothing happens.
        gotoYtbBtn.setOnClickListener(view1 -> {
            MainFragment mainFragment = getMainFragment(this);

            if (mainFragment != null) {
                if (mainViewModel != null) {
                    mainViewModel.getSearchByYouTubeLiveData().setValue(new OneShotData<>(Boolean.TRUE));
                }
                if (mainFragment.isInDownloadTab()) {
                    DownloaderFragment d = getDownloaderFragment(this);
                    if (d != null) {
                        d.backFromDownloaderSearch();
                    }
                } else {
                    mainFragment.gotoChannel();
                }
            }
        });

        inputMethodManager = (InputMethodManager) AppContext.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);

        view.findViewById(R.id.ivBack).setOnClickListener(v -> {
            clickBack = true;
            musicSearch.pushSearchNoResponseEvent("back", 0);
            safeNavigate(R.id.back_navDownloadLabel);
        });
        view.findViewById(R.id.tvSearch).setOnClickListener(v -> {
            triggerSearch();
        });

        // mainViewModel is assigned here, after the button listener, which is why that listener
        // checks it for null.
        mainViewModel = getMainActivity().getMainViewModel();
        ytSearchResultLiveData = mainViewModel.getYtSearchResultLiveData();

        loadMoreLayout = view.findViewById(R.id.load_more_layout);
        AppCompatTextView currentVersionTv = view.findViewById(R.id.current_version_tv);
        BridgeWebView searchBridgeWebView = view.findViewById(R.id.yt_search_web_view);
        // Results from the web view search go straight into the shared live data that the observer
        // below renders.
        musicSearch = new MusicSearch(this, ytSearchResultLiveData, searchBridgeWebView, false);
        // The search script version is read on the disk thread and shown on the main thread; a
        // finishing or detached activity skips it.
        AppExecutors.getInstance().diskIo().execute(() -> {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            long version = getApp().getNetApiDataRepository().getSearchJsVersion();
            if (Logger.debugEnabled) {
                Logger.debug(logTag, "getSearchTabData tabEntity=" + version);
            }
            AppExecutors.getInstance().mainThread().execute(() -> {
                currentVersionTv.setText(String.format(Locale.US, "ver:%d", version));
            });
        });

        // LiveData runs this source only while the mediator has an active observer, so a key
        // posted before the view starts is searched once it does.
        ytSearchResultLiveData.addSource(searchKeyLiveData, key -> {
            if (TextUtils.isEmpty(key)) {
                ToastUtils.show(getMainActivity(), R.string.please_input_search_key, Toast.LENGTH_SHORT);
                return;
            }
            isLoadingMore = false;
            mainViewModel.setYtLastSearchKey(key);
            musicSearch.startSearch(key);
            showLoading();
            // Re-arms the one-shot result count for this new search.
            canSendSearchCount = true;
            sendSearchKeyToServer(key);
        });
        // A null value means a search is in flight and shows loading; any list is shown and ends a
        // pending page load, cancelling its timeout.
        ytSearchResultLiveData.observe(getViewLifecycleOwner(), ytMusicSearchResult -> {
            if (fragmentLifecycleCanUse()) {
                if (ytMusicSearchResult == null) {
                    showLoading();
                } else {

                    if (Logger.traceEnabled) {
                        Logger.error(logTag, "ytSearchResultLiveData ytMusicDownloadInfos=" + ytMusicSearchResult.size());
                    }
                    submitList(ytMusicSearchResult);
                    if (loadMoreLayout.getVisibility() == View.VISIBLE) {
                        loadMoreTimeoutHandler.removeMessages(100);
                        loadMoreLayout.setVisibility(View.GONE);
                        isLoadingMore = false;
                    }

                    // When getJsPage returns 1, the count is reported and an empty list suggests
                    // searching on YouTube; other pages show the plain no-data tip. Duration is
                    // whole seconds from integer division, so 2500 ms reports 2.
                    if (musicSearch.getJsPage() == 1) {
                        musicSearch.pushSearchNoResponseEvent("", ytMusicSearchResult.size());
                        sendSearchKeyWithCountToServer(ytMusicSearchResult.size(), (System.currentTimeMillis() - musicSearch.getStartSearchTime()) / 1000);
                        if (ytMusicSearchResult.isEmpty()) {
                            noDataTips.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.x_icon_ytb, 0, 0);
                            noDataTips.setText(R.string.recommend_go_to_ytb_search);
                            gotoYtbBtn.setVisibility(View.VISIBLE);
                        } else {
                            gotoYtbBtn.setVisibility(View.GONE);
                        }
                    } else {
                        noDataTips.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.x_no_file_icon, 0, 0);
                        noDataTips.setText(R.string.no_search_data);
                        gotoYtbBtn.setVisibility(View.GONE);
                    }
                    // Resets MusicSearch after each delivered list and hides the keyboard.
                    musicSearch.resetValue();
                    inputMethodManager.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
                }
            }
        });
        // Applies a per-item download state change once: consumed values are skipped, and an item
        // not found in the current list by indexOf is ignored.
        mainViewModel.getYtSearchResultItemLiveData().observe(getViewLifecycleOwner(), itemChanged -> {
            if (itemChanged != null && !itemChanged.isGeted()) {
                YTMusicDownloadInfo ytMusicDownloadInfo = itemChanged.getData();
                if (ytMusicDownloadInfo != null) {
                    int index = adapter.getCurrentList().indexOf(ytMusicDownloadInfo);
                    if (Logger.debugEnabled) {
                        Logger.debug(logTag, "getYtSearchResultItemLiveData getTitle=" + ytMusicDownloadInfo.getTitle() + ",position=" + index + ",getDownload_state=" + ytMusicDownloadInfo.getDownload_state());
                    }
                    if (index != -1) {
                        WebDownloadManager.getInstance().removeDownloadedTaskMap(ytMusicDownloadInfo);
                        // Rebinds only this row with the changed info as payload;
                        // bindViewHolderData casts the first payload to YTMusicDownloadInfo.
                        notifyItemPayload(index, ytMusicDownloadInfo);
                    }
                }
            }
        });

        // Losing focus hides the keyboard; gaining focus shows it only if the input method is
        // already active for this box.
        etInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (inputMethodManager == null) {
                return;
            }
            if (!hasFocus) {
                inputMethodManager.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
            } else {
                if (inputMethodManager.isActive(etInput)) {
                    inputMethodManager.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        if (!TextUtils.isEmpty(mainViewModel.getYtLastSearchKey())) {
            // This runs before the TextWatcher is added, so restoring the key neither fetches
            // suggestions nor resets the search; the clear icon is therefore set by hand below.
            setEditText(mainViewModel.getYtLastSearchKey());
        }

        clearIv = view.findViewById(R.id.clearIv);

        clearIv.setVisibility(TextUtils.isEmpty(mainViewModel.getYtLastSearchKey()) ? View.GONE : View.VISIBLE);
        clearIv.setOnClickListener(v -> etInput.setText(""));


        etInput.setOnEditorActionListener(this::onSearchEditorAction);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box stops the web view search and resets everything; a changed
                // non-empty key that did not come from a suggestion fetches suggestions.
                clearIv.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (Logger.debugEnabled) {
                    Logger.error(logTag, "afterTextChanged s=" + s);
                }
                if (s.length() == 0) {
                    musicSearch.pushSearchNoResponseEvent("clearKey", 0);
                    musicSearch.resetValue();
                    musicSearch.stopLoadBridgeWebView();
                    resetDownloadSearchData();
                } else {
                    String key = s.toString();
                    if (!TextUtils.equals(lastSearchKey, key)) {
                        if (!fromSuggestion) {
                            loadSearchKeySuggestion(s.toString());
                        }
                    }
                }
            }
        });
        defaultShowNoResult();
        // Same steps as the back icon, but the result of safeNavigate is returned to the
        // activity's back handler.
        getMainActivity().setOnBack(() -> {
            clickBack = true;
            musicSearch.pushSearchNoResponseEvent("back", 0);
            return safeNavigate(R.id.back_navDownloadLabel);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the most recent scroll; only a downward scroll counts toward loading
            // more.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                        int totalItemCount = layoutManager.getItemCount();
                        if (Logger.debugEnabled) {
                            Logger.debug(logTag, "loadmore lastVisibleItem=" + lastVisibleItem + ",totalItemCount=" + totalItemCount + ",isSlidingToLast=" + isSlidingToLast + ",isLoadingMore=" + isLoadingMore);
                        }
                        // Loads when the last fully visible row is within five of the end, for
                        // example 20 rows with row 15 visible gives 15 >= 15.
                        if (lastVisibleItem >= totalItemCount - 5 && isSlidingToLast) {
                            if (fragmentLifecycleCanUse() && !isLoadingMore) {
                                loadNextPageData();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isSlidingToLast = dy > 0;
            }
        });

        if (Logger.debugEnabled) {
            Logger.debug(logTag, "getSearchTabData getUrl=" + searchBridgeWebView.getUrl() + ",getYtLastSearchKey=" + mainViewModel.getYtLastSearchKey());
        }


        // Start a search with the key passed in the arguments, if any
        Bundle bundle = getArguments();
        if (bundle != null) {
            String searchKey = bundle.getString("search_key");
            if (Logger.debugEnabled) {
                Logger.error(logTag, "----searchKey=" + searchKey + ",getYtLastSearchKey=" + mainViewModel.getYtLastSearchKey() + ",getValue" + mainViewModel.getYtSearchResultLiveData().getValue());
            }
            // Clearing the arguments keeps a recreated view from starting the same search again.
            bundle.clear();

            if (!TextUtils.isEmpty(searchKey)) {
                // lastSearchKey is set before setEditText so the watcher sees an already searched
                // key and fetches no suggestions.
                searchKeyLiveData.setValue(searchKey);
                lastSearchKey = searchKey;
                setEditText(searchKey);
            }
            // Runs whenever arguments exist, even without a key.
            savePosition(1);
        }


        initSuggestionView(view);
    }

    /**
     * Armed by each new search in the key source and cleared after the first count is sent.
     */
    public boolean canSendSearchCount = true;


    @Override
    public void bindViewHolderData(BaseViewHolder<ThirdVideoListItemBinding> holder, YTMusicDownloadInfo data, List<Object> payloads) {
        AppCompatImageView downloadBtn = holder.getViewDataBinding().downloadBtn;
        holder.getViewDataBinding().setItem(data);

        if (Logger.debugEnabled) {
            Logger.debug(logTag, "DownloaderSearchFragmentNotificationActionBroadcast----bindViewHolderData-----getDownload_state=" + data.getDownload_state() + ",getName=" + data.getName() + ",payLoad=" + payloads);
        }
        // A row tap needs network; it plays the result with the whole current list as queue and
        // opens the player.
        holder.getViewDataBinding().getRoot().setOnClickListener(v -> {
            if (NetworkTypeHelper.isNetWorkNotAvailable()) {
                toastMsg(R.string.download_pre_check_no_internet);
                return;
            }
            getMainActivity().playOnlineMusic(data, adapter.getCurrentList(), "search");
            getMainActivity().navigation(R.id.actionToPlayer);
        });
        downloadBtn.setOnClickListener(v -> {
            if (Logger.debugEnabled) {
                Logger.debug(logTag, "setOnClickListener getDownloadUrl=" + data.getDownloadUrl());
            }
            String url = data.getDownloadUrl();
            EventLogger.logEvent("click_search_download");
            // An empty URL shows a toast and no download starts.
            if (TextUtils.isEmpty(url)) {
                toastMsg("url is null");
                return;
            }
            if (preCheckCanDownload()) {
                showDownloadSelectDialog(url, data.getTitle(), data.getFile_id(), "", "", downloadBtn, "search", this, "i_search_down", new DownloadSelectDialog.DoTaskCallback() {
                    @Override
                    public void startDoTask() {
                        // Marks the row waiting at once so the spinner shows before any state
                        // update arrives.
                        data.setDownload_state(WebDownloadInfo.STATE_WAITING);
                        downloadBtn.setImageResource(R.mipmap.m_downloads_loading);
                        downloadBtn.startAnimation(rotateAnimation);
                    }
                });
            }
        });
        if (!TextUtils.isEmpty(data.getIcon())) {
            GlideUtil.loadIconFromNet(getMainActivity(), data.getIcon(), holder.getViewDataBinding().icon, 0, thumbnailSize, thumbnailSize);
        }

        // A payload rebind copies the new download state onto the bound item before the icon is
        // chosen.
        if (!payloads.isEmpty()){
            YTMusicDownloadInfo update = (YTMusicDownloadInfo) payloads.get(0);
            if (Logger.debugEnabled) {
                Logger.debug(logTag, "DownloaderSearchFragmentNotificationActionBroadcast----bindViewHolderData-----getDownload_state=" + data.getDownload_state() + ",getName=" + data.getTitle() + ",payLoad getDownload_state=" + update.getDownload_state());
            }
            data.setDownload_state(update.getDownload_state());
        }

        int downloaded = data.getDownload_state();
        int drawable = R.mipmap.x_download_icon;
        // Waiting, downloading and finished rows refuse clicks, so a download cannot be started
        // twice.
        boolean clickable = !(downloaded == WebDownloadInfo.STATE_WAITING || downloaded == WebDownloadInfo.STATE_DOWNLOADING || downloaded == WebDownloadInfo.STATE_DOWNLOAD_SUCCESS);
        downloadBtn.setClickable(clickable);
        boolean loading = false;
        switch (downloaded) {
            case WebDownloadInfo.STATE_DOWNLOAD_SUCCESS: {
                drawable = R.mipmap.x_download_suc;
                break;
            }
            case WebDownloadInfo.STATE_DOWNLOADING: {
                drawable = R.drawable.downloading_music_ic;
                loading = true;
                break;
            }
            case WebDownloadInfo.STATE_WAITING: {
                drawable = R.mipmap.m_downloads_loading;
                break;
            }
            default:
                break;
        }
        downloadBtn.setImageResource(drawable);
        if (loading) {
            Drawable drawable1 = downloadBtn.getDrawable();
            if (drawable1 != null) {
                // Assumes the downloading drawable is an AnimationDrawable and starts it if not
                // already running.
                AnimationDrawable anim = (AnimationDrawable) drawable1;
                if (!anim.isRunning()) {
                    anim.start();
                }
            }
        }

        if (downloaded == WebDownloadInfo.STATE_WAITING) {
            downloadBtn.startAnimation(rotateAnimation);
        } else {
            downloadBtn.clearAnimation();
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.third_video_list_item;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_yt_search;
    }

    @Override
    public String getScreenName() {
        return "pageview_yt_search";
    }

    @Override
    public boolean sameContent(YTMusicDownloadInfo oldItem, YTMusicDownloadInfo newItem) {
        // Content also compares download state, so a state change makes the diff rebind the row.
        return TextUtils.equals(oldItem.getFile_id(), newItem.getFile_id())
                && TextUtils.equals(oldItem.getDownloadUrl(), newItem.getDownloadUrl())
                && oldItem.getDownload_state() == newItem.getDownload_state();
    }

    @Override
    public boolean sameItem(@NonNull YTMusicDownloadInfo oldItem, @NonNull YTMusicDownloadInfo newItem) {
        // Rows are the same item when file id and download URL both match, whatever their download
        // state.
        return TextUtils.equals(oldItem.getFile_id(), newItem.getFile_id())
                && TextUtils.equals(oldItem.getDownloadUrl(), newItem.getDownloadUrl());
    }
}
