/*
 * Looks up the binding class for an inflated layout and converts between tag strings, layout
 * resource ids and binding variable ids. A layout resource id is first mapped through
 * INTERNAL_LAYOUT_ID_LOOKUP to a small local constant from 1 to 19. That constant selects a switch
 * case, which checks the root view's tag string and constructs the binding for that one layout.
 * InnerLayoutIdLookup maps the same tag strings back to resource ids for getLayoutId, and
 * InnerBrLookup maps variable ids 0 to 5 to their names. collectDependencies returns a list
 * holding one base-adapters mapper.
 */
package com.ralriren;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralriren.databinding.AddedPlayListItemBindingImpl;
import com.ralriren.databinding.CountryListItemBindingImpl;
import com.ralriren.databinding.DiscoverAppsListBigImageItemBindingImpl;
import com.ralriren.databinding.DiscoverAppsListBigVideoItemBindingImpl;
import com.ralriren.databinding.DiscoverArtitsListItemBindingImpl;
import com.ralriren.databinding.DiscoverNewGridItemBindingImpl;
import com.ralriren.databinding.DiscoverNewListItemBindingImpl;
import com.ralriren.databinding.DiscoverRadioListItemBindingImpl;
import com.ralriren.databinding.DownloadListItemBindingImpl;
import com.ralriren.databinding.FolderListItemBindingImpl;
import com.ralriren.databinding.FragmentMusicPlayerBindingImpl;
import com.ralriren.databinding.NameSortListItemBindingImpl;
import com.ralriren.databinding.OfferCommentViewholderBindingImpl;
import com.ralriren.databinding.OfflineArtistListItemBindingImpl;
import com.ralriren.databinding.OfflineArtistTitleListItemBindingImpl;
import com.ralriren.databinding.PlayListItemBindingImpl;
import com.ralriren.databinding.RecommendSongsListItemBindingImpl;
import com.ralriren.databinding.ShareSortListItemBindingImpl;
import com.ralriren.databinding.ThirdVideoListItemBindingImpl;
import com.mx.in.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local constants start at 1, not 0, because SparseIntArray.get returns 0 for a missing key.
   * Value 0 therefore means "not a layout of this mapper", and getDataBinder tests
   * localizedLayoutId > 0 to tell the cases apart.
   */
  private static final int LAYOUT_ADDEDPLAYLISTITEM = 1;

  private static final int LAYOUT_COUNTRYLISTITEM = 2;

  private static final int LAYOUT_DISCOVERAPPSLISTBIGIMAGEITEM = 3;

  private static final int LAYOUT_DISCOVERAPPSLISTBIGVIDEOITEM = 4;

  private static final int LAYOUT_DISCOVERARTITSLISTITEM = 5;

  private static final int LAYOUT_DISCOVERNEWGRIDITEM = 6;

  private static final int LAYOUT_DISCOVERNEWLISTITEM = 7;

  private static final int LAYOUT_DISCOVERRADIOLISTITEM = 8;

  private static final int LAYOUT_DOWNLOADLISTITEM = 9;

  private static final int LAYOUT_FOLDERLISTITEM = 10;

  private static final int LAYOUT_FRAGMENTMUSICPLAYER = 11;

  private static final int LAYOUT_NAMESORTLISTITEM = 12;

  private static final int LAYOUT_OFFERCOMMENTVIEWHOLDER = 13;

  private static final int LAYOUT_OFFLINEARTISTLISTITEM = 14;

  private static final int LAYOUT_OFFLINEARTISTTITLELISTITEM = 15;

  private static final int LAYOUT_PLAYLISTITEM = 16;

  private static final int LAYOUT_RECOMMENDSONGSLISTITEM = 17;

  private static final int LAYOUT_SHARESORTLISTITEM = 18;

  private static final int LAYOUT_THIRDVIDEOLISTITEM = 19;

  /**
   * Keys are R.layout resource ids and values are the local constants above. The capacity of 19
   * matches the number of layouts, and the table is filled once by the static block when the class
   * is loaded.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.added_play_list_item, LAYOUT_ADDEDPLAYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.country_list_item, LAYOUT_COUNTRYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.discover_apps_list_big_image_item, LAYOUT_DISCOVERAPPSLISTBIGIMAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.discover_apps_list_big_video_item, LAYOUT_DISCOVERAPPSLISTBIGVIDEOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.discover_artits_list_item, LAYOUT_DISCOVERARTITSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.discover_new_grid_item, LAYOUT_DISCOVERNEWGRIDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.discover_new_list_item, LAYOUT_DISCOVERNEWLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.discover_radio_list_item, LAYOUT_DISCOVERRADIOLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_list_item, LAYOUT_DOWNLOADLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.folder_list_item, LAYOUT_FOLDERLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_music_player, LAYOUT_FRAGMENTMUSICPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.name_sort_list_item, LAYOUT_NAMESORTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.offer_comment_viewholder, LAYOUT_OFFERCOMMENTVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.offline_artist_list_item, LAYOUT_OFFLINEARTISTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.offline_artist_title_list_item, LAYOUT_OFFLINEARTISTTITLELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.play_list_item, LAYOUT_PLAYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recommend_songs_list_item, LAYOUT_RECOMMENDSONGSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_sort_list_item, LAYOUT_SHARESORTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.third_video_list_item, LAYOUT_THIRDVIDEOLISTITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId that is not in the table yields 0. That skips the whole block and returns null
    // instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts. A known layout whose root view has no tag is
      // treated as an error, not as a miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string for its layout, with the _0 suffix. For
      // example, a view whose layoutId is added_play_list_item but whose tag is
      // "layout/country_list_item_0" throws IllegalArgumentException naming added_play_list_item
      // and the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ADDEDPLAYLISTITEM: {
          // equals is called on the string literal, so a tag object that is not a String simply
          // fails the match and reaches the throw below. It does not fail with a
          // ClassCastException.
          if ("layout/added_play_list_item_0".equals(tag)) {
            return new AddedPlayListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for added_play_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COUNTRYLISTITEM: {
          if ("layout/country_list_item_0".equals(tag)) {
            return new CountryListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for country_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DISCOVERAPPSLISTBIGIMAGEITEM: {
          if ("layout/discover_apps_list_big_image_item_0".equals(tag)) {
            return new DiscoverAppsListBigImageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for discover_apps_list_big_image_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DISCOVERAPPSLISTBIGVIDEOITEM: {
          if ("layout/discover_apps_list_big_video_item_0".equals(tag)) {
            return new DiscoverAppsListBigVideoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for discover_apps_list_big_video_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DISCOVERARTITSLISTITEM: {
          if ("layout/discover_artits_list_item_0".equals(tag)) {
            return new DiscoverArtitsListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for discover_artits_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DISCOVERNEWGRIDITEM: {
          if ("layout/discover_new_grid_item_0".equals(tag)) {
            return new DiscoverNewGridItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for discover_new_grid_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DISCOVERNEWLISTITEM: {
          if ("layout/discover_new_list_item_0".equals(tag)) {
            return new DiscoverNewListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for discover_new_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DISCOVERRADIOLISTITEM: {
          if ("layout/discover_radio_list_item_0".equals(tag)) {
            return new DiscoverRadioListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for discover_radio_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DOWNLOADLISTITEM: {
          if ("layout/download_list_item_0".equals(tag)) {
            return new DownloadListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for download_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FOLDERLISTITEM: {
          if ("layout/folder_list_item_0".equals(tag)) {
            return new FolderListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for folder_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMUSICPLAYER: {
          if ("layout/fragment_music_player_0".equals(tag)) {
            return new FragmentMusicPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_music_player is invalid. Received: " + tag);
        }
        case  LAYOUT_NAMESORTLISTITEM: {
          if ("layout/name_sort_list_item_0".equals(tag)) {
            return new NameSortListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for name_sort_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_OFFERCOMMENTVIEWHOLDER: {
          if ("layout/offer_comment_viewholder_0".equals(tag)) {
            return new OfferCommentViewholderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for offer_comment_viewholder is invalid. Received: " + tag);
        }
        case  LAYOUT_OFFLINEARTISTLISTITEM: {
          if ("layout/offline_artist_list_item_0".equals(tag)) {
            return new OfflineArtistListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for offline_artist_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_OFFLINEARTISTTITLELISTITEM: {
          if ("layout/offline_artist_title_list_item_0".equals(tag)) {
            return new OfflineArtistTitleListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for offline_artist_title_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYLISTITEM: {
          if ("layout/play_list_item_0".equals(tag)) {
            return new PlayListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for play_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECOMMENDSONGSLISTITEM: {
          if ("layout/recommend_songs_list_item_0".equals(tag)) {
            return new RecommendSongsListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recommend_songs_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SHARESORTLISTITEM: {
          if ("layout/share_sort_list_item_0".equals(tag)) {
            return new ShareSortListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for share_sort_list_item is invalid. Received: " + tag);
        }
        // This is the last case. Adding a layout needs four matching changes: a new constant, a
        // put in INTERNAL_LAYOUT_ID_LOOKUP, a put in InnerLayoutIdLookup, and a case here. All
        // must use the same tag string.
        case  LAYOUT_THIRDVIDEOLISTITEM: {
          if ("layout/third_video_list_item_0".equals(tag)) {
            return new ThirdVideoListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for third_video_list_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP. Every known id either
    // returns a binding above or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a layout with several root views, only the first view's tag is checked for presence.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag, so callers cannot tell the two apart.
    // 0 is also the "no layout" value used with the SparseIntArray above.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a missing key. That null is turned into 0 here instead of being
    // unboxed, which would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 5, so an unknown id yields null rather
    // than a name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new base-adapters mapper instance is created on every call; none is cached here.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Index 0 holds "_all", and indexes 1 to 5 hold the variable names in alphabetical order. The
   * SparseArray capacity of 6 matches these entries.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "artists");
      sKeys.put(2, "dir");
      sKeys.put(3, "entity");
      sKeys.put(4, "item");
      sKeys.put(5, "title");
    }

    /**
     * The private constructor keeps this static table holder from being instantiated outside the
     * class.
     */
    private InnerBrLookup() {}
  }

  public static class InnerLayoutIdLookup {
    /**
     * This is the inverse of the tag checks in getDataBinder. Each key is the exact tag string a
     * case accepts, and each value is the R.layout id that selects that case. This map and
     * INTERNAL_LAYOUT_ID_LOOKUP must list the same 19 layouts, or getLayoutId and getDataBinder
     * will disagree.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      sKeys.put("layout/added_play_list_item_0", R.layout.added_play_list_item);
      sKeys.put("layout/country_list_item_0", R.layout.country_list_item);
      sKeys.put("layout/discover_apps_list_big_image_item_0", R.layout.discover_apps_list_big_image_item);
      sKeys.put("layout/discover_apps_list_big_video_item_0", R.layout.discover_apps_list_big_video_item);
      sKeys.put("layout/discover_artits_list_item_0", R.layout.discover_artits_list_item);
      sKeys.put("layout/discover_new_grid_item_0", R.layout.discover_new_grid_item);
      sKeys.put("layout/discover_new_list_item_0", R.layout.discover_new_list_item);
      sKeys.put("layout/discover_radio_list_item_0", R.layout.discover_radio_list_item);
      sKeys.put("layout/download_list_item_0", R.layout.download_list_item);
      sKeys.put("layout/folder_list_item_0", R.layout.folder_list_item);
      sKeys.put("layout/fragment_music_player_0", R.layout.fragment_music_player);
      sKeys.put("layout/name_sort_list_item_0", R.layout.name_sort_list_item);
      sKeys.put("layout/offer_comment_viewholder_0", R.layout.offer_comment_viewholder);
      sKeys.put("layout/offline_artist_list_item_0", R.layout.offline_artist_list_item);
      sKeys.put("layout/offline_artist_title_list_item_0", R.layout.offline_artist_title_list_item);
      sKeys.put("layout/play_list_item_0", R.layout.play_list_item);
      sKeys.put("layout/recommend_songs_list_item_0", R.layout.recommend_songs_list_item);
      sKeys.put("layout/share_sort_list_item_0", R.layout.share_sort_list_item);
      sKeys.put("layout/third_video_list_item_0", R.layout.third_video_list_item);
    }

    private InnerLayoutIdLookup() {}
  }
}
