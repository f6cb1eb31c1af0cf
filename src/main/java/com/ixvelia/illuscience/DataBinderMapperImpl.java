/*
 * Turns the root view of an inflated layout into the binding object for that layout, and answers
 * the reverse lookups that the data binding runtime asks for. getDataBinder maps a layout resource
 * id through layoutIdIndex to a case number from 1 to 31. It then checks that the root view's tag
 * equals the expected "layout/<name>_0" string before it builds the binding class chosen for that
 * case. getLayoutId goes the other way, from such a tag string back to a layout id through
 * InnerLayoutIdLookup. convertBrIdToString turns a numeric property id into its name through
 * InnerBrLookup. The three layout tables must list the same layouts: a layout added to
 * layoutIdIndex also needs its own switch case and its own tag entry.
 */
package com.ixvelia.illuscience;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.binding.ArticleBinding;
import app.ui.binding.ArticleFragmentBinding;
import app.ui.binding.ActionRowBinding;
import app.ui.binding.ArticleCardBinding;
import app.ui.binding.AudioControlsBinding;
import app.ui.binding.AudioPlayerBinding;
import app.ui.binding.CardBinding;
import app.ui.binding.CardDetailBinding;
import app.ui.binding.CardItemBinding;
import app.ui.binding.FrameContainerBinding;
import app.ui.binding.GalleryPageFragmentBinding;
import app.ui.binding.HeaderBinding;
import app.ui.binding.HomeBinding;
import app.ui.binding.IconBinding;
import app.ui.binding.IconLabelBinding;
import app.ui.binding.ItemBinding;
import app.ui.binding.ItemDetailBindingImpl;
import app.ui.binding.LanguageCardBindingImpl;
import app.ui.binding.LanguageListBinding;
import app.ui.binding.ListContainerBinding;
import app.ui.binding.LoginBinding;
import app.ui.binding.PagerBinding;
import app.ui.binding.PlayerControlsBinding;
import app.ui.binding.ProgressItemBinding;
import app.ui.binding.SearchActivityBinding;
import app.ui.binding.SplashBinding;
import app.ui.binding.TabsContainerBinding;
import app.ui.binding.TitleBinding;
import app.ui.binding.TitleSubtitleBinding;
import app.ui.binding.WebFragmentBinding;
import app.ui.binding.WebPageBinding;

/**
 * Holds no instance state: every table is static and filled once when its class is first used, so
 * all instances share the same tables and the methods need no particular call order.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to the case numbers used in getDataBinder.
  private static final SparseIntArray layoutIdIndex = new SparseIntArray(31);

  static {
    // Case numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
    // getDataBinder treats 0 as an unknown layout.
    layoutIdIndex.put(R.layout.article_activity, 1);
    layoutIdIndex.put(R.layout.audio_max_player, 2);
    layoutIdIndex.put(R.layout.audio_mini_player, 3);
    layoutIdIndex.put(R.layout.debug_widget_item, 4);
    layoutIdIndex.put(R.layout.feed_item_article_large, 5);
    layoutIdIndex.put(R.layout.feed_item_article_small, 6);
    layoutIdIndex.put(R.layout.feed_item_audio, 7);
    layoutIdIndex.put(R.layout.feed_item_category, 8);
    layoutIdIndex.put(R.layout.feed_item_favorite, 9);
    layoutIdIndex.put(R.layout.feed_item_search, 10);
    layoutIdIndex.put(R.layout.gallery_activity, 11);
    layoutIdIndex.put(R.layout.gallery_page_fragment, 12);
    layoutIdIndex.put(R.layout.home_activity, 13);
    layoutIdIndex.put(R.layout.image_activity, 14);
    layoutIdIndex.put(R.layout.language_select_activity, 15);
    layoutIdIndex.put(R.layout.language_select_card, 16);
    layoutIdIndex.put(R.layout.login_activity, 17);
    layoutIdIndex.put(R.layout.menu_fragment, 18);
    layoutIdIndex.put(R.layout.onboarding_activity, 19);
    layoutIdIndex.put(R.layout.onboarding_page, 20);
    layoutIdIndex.put(R.layout.releated_teaser_element, 21);
    layoutIdIndex.put(R.layout.search_activity, 22);
    layoutIdIndex.put(R.layout.search_header_item, 23);
    layoutIdIndex.put(R.layout.search_result_item, 24);
    layoutIdIndex.put(R.layout.snackbar_fragment, 25);
    layoutIdIndex.put(R.layout.splash_activity, 26);
    layoutIdIndex.put(R.layout.tab_article_fragment, 27);
    layoutIdIndex.put(R.layout.tab_audio_fragment, 28);
    layoutIdIndex.put(R.layout.tab_favorite_fragment, 29);
    layoutIdIndex.put(R.layout.tab_search_fragment, 30);
    // The last entry brings the count to 31, which matches the capacity given to layoutIdIndex and
    // the number of switch cases in getDataBinder.
    layoutIdIndex.put(R.layout.video_activity, 31);
  }

  /**
   * Builds a new list on each call holding the mappers of two further modules, the data binding
   * base adapters and io.brivafen.mvvm, so the data binding runtime can consult them as well as
   * this class.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new io.brivafen.mvvm.DataBinderMapperImpl());
    return result;
  }

  /**
   * For a layout id that is not in layoutIdIndex, returns null without reading the view's tag. For
   * a known layout, the view must carry a non-null tag equal to that layout's "layout/<name>_0"
   * string, or the method throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layout id comes back as 0, fails the check below and falls through to return
    // null.
    int localizedLayoutId = layoutIdIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose view has no tag is treated as an error, unlike an unknown layout
        // id, which is treated as a miss.
        throw new RuntimeException("view must have a tag");
      }
      // Example: R.layout.home_activity maps to 13. If view.getTag() is "layout/home_activity_0",
      // case 13 returns a new HomeBinding. Any other tag, say "layout/login_activity_0", throws
      // IllegalArgumentException naming home_activity and the tag received.
      switch(localizedLayoutId) {
        // Every case has the same shape: one accepted tag, one binding class, and otherwise a
        // throw, so no case falls through to the next one.
        case  1: {
          if ("layout/article_activity_0".equals(tag)) {
            // The binding class for each case is listed here one case at a time, so to find which
            // class a layout gets, read the case; the layout name does not tell you.
            return new ArticleFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for article_activity is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/audio_max_player_0".equals(tag)) {
            return new AudioPlayerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for audio_max_player is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/audio_mini_player_0".equals(tag)) {
            return new AudioControlsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for audio_mini_player is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/debug_widget_item_0".equals(tag)) {
            return new TitleSubtitleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for debug_widget_item is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/feed_item_article_large_0".equals(tag)) {
            return new ItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for feed_item_article_large is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/feed_item_article_small_0".equals(tag)) {
            return new ItemDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for feed_item_article_small is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/feed_item_audio_0".equals(tag)) {
            return new CardItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for feed_item_audio is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/feed_item_category_0".equals(tag)) {
            return new IconLabelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for feed_item_category is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/feed_item_favorite_0".equals(tag)) {
            return new CardDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for feed_item_favorite is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/feed_item_search_0".equals(tag)) {
            return new HeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for feed_item_search is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/gallery_activity_0".equals(tag)) {
            return new PagerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for gallery_activity is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/gallery_page_fragment_0".equals(tag)) {
            return new GalleryPageFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for gallery_page_fragment is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/home_activity_0".equals(tag)) {
            return new HomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for home_activity is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/image_activity_0".equals(tag)) {
            return new WebFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for image_activity is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/language_select_activity_0".equals(tag)) {
            return new LanguageListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for language_select_activity is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/language_select_card_0".equals(tag)) {
            return new LanguageCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for language_select_card is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/login_activity_0".equals(tag)) {
            return new LoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for login_activity is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/menu_fragment_0".equals(tag)) {
            return new ArticleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for menu_fragment is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/onboarding_activity_0".equals(tag)) {
            return new TabsContainerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_activity is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/onboarding_page_0".equals(tag)) {
            return new CardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_page is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/releated_teaser_element_0".equals(tag)) {
            return new IconBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for releated_teaser_element is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/search_activity_0".equals(tag)) {
            return new SearchActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for search_activity is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/search_header_item_0".equals(tag)) {
            return new TitleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for search_header_item is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/search_result_item_0".equals(tag)) {
            return new ArticleCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for search_result_item is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/snackbar_fragment_0".equals(tag)) {
            return new ActionRowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for snackbar_fragment is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/splash_activity_0".equals(tag)) {
            return new SplashBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for splash_activity is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/tab_article_fragment_0".equals(tag)) {
            return new ProgressItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tab_article_fragment is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/tab_audio_fragment_0".equals(tag)) {
            return new FrameContainerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tab_audio_fragment is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/tab_favorite_fragment_0".equals(tag)) {
            return new PlayerControlsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tab_favorite_fragment is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/tab_search_fragment_0".equals(tag)) {
            return new ListContainerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tab_search_fragment is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/video_activity_0".equals(tag)) {
            return new WebPageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for video_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is missing from layoutIdIndex, because the index holds only the
    // values 1 through 31 and every one of those cases either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns 0 for a null tag or for a tag that is not in InnerLayoutIdLookup, and otherwise
   * returns the matching layout id; for example, "layout/splash_activity_0" gives
   * R.layout.splash_activity.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first call here causes the JVM to initialize InnerLayoutIdLookup, whose static block
    // fills the map once.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing; returning a missing key's null Integer directly as an
    // int would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns null for an id with no entry, because SparseArray.get returns null for a missing key;
   * for example, 14 gives "viewModel" and 0 gives "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initializes InnerBrLookup, and its static block fills the array once.
    return InnerBrLookup.sKeys.get(localId);
  }

  // The names of com.ixvelia.illuscience.BR, by id.
  private static class InnerBrLookup {
    /**
     * A capacity of 15 covers ids 0 through 14, one name for each.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      // Id 0, "_all", is the data binding name for the id that stands for every property at once.
      sKeys.put(0, "_all");
      sKeys.put(1, "articleInFavorites");
      sKeys.put(2, "caption");
      sKeys.put(3, "category");
      sKeys.put(4, "description");
      sKeys.put(5, "favorite");
      sKeys.put(6, "favoriteLabelRes");
      sKeys.put(7, "header");
      sKeys.put(8, "image");
      sKeys.put(9, "item");
      sKeys.put(10, "label");
      sKeys.put(11, "model");
      sKeys.put(12, "teaser");
      sKeys.put(13, "title");
      sKeys.put(14, "viewModel");
    }
  }

  // The root tag of each layout in layoutIdIndex, to its layout id.
  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same "layout/<name>_0" strings that getDataBinder compares view tags
     * against, so a tag accepted there resolves here to the layout id it came from.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      sKeys.put("layout/article_activity_0", R.layout.article_activity);
      sKeys.put("layout/audio_max_player_0", R.layout.audio_max_player);
      sKeys.put("layout/audio_mini_player_0", R.layout.audio_mini_player);
      sKeys.put("layout/debug_widget_item_0", R.layout.debug_widget_item);
      sKeys.put("layout/feed_item_article_large_0", R.layout.feed_item_article_large);
      sKeys.put("layout/feed_item_article_small_0", R.layout.feed_item_article_small);
      sKeys.put("layout/feed_item_audio_0", R.layout.feed_item_audio);
      sKeys.put("layout/feed_item_category_0", R.layout.feed_item_category);
      sKeys.put("layout/feed_item_favorite_0", R.layout.feed_item_favorite);
      sKeys.put("layout/feed_item_search_0", R.layout.feed_item_search);
      sKeys.put("layout/gallery_activity_0", R.layout.gallery_activity);
      sKeys.put("layout/gallery_page_fragment_0", R.layout.gallery_page_fragment);
      sKeys.put("layout/home_activity_0", R.layout.home_activity);
      sKeys.put("layout/image_activity_0", R.layout.image_activity);
      sKeys.put("layout/language_select_activity_0", R.layout.language_select_activity);
      sKeys.put("layout/language_select_card_0", R.layout.language_select_card);
      sKeys.put("layout/login_activity_0", R.layout.login_activity);
      sKeys.put("layout/menu_fragment_0", R.layout.menu_fragment);
      sKeys.put("layout/onboarding_activity_0", R.layout.onboarding_activity);
      sKeys.put("layout/onboarding_page_0", R.layout.onboarding_page);
      sKeys.put("layout/releated_teaser_element_0", R.layout.releated_teaser_element);
      sKeys.put("layout/search_activity_0", R.layout.search_activity);
      sKeys.put("layout/search_header_item_0", R.layout.search_header_item);
      sKeys.put("layout/search_result_item_0", R.layout.search_result_item);
      sKeys.put("layout/snackbar_fragment_0", R.layout.snackbar_fragment);
      sKeys.put("layout/splash_activity_0", R.layout.splash_activity);
      sKeys.put("layout/tab_article_fragment_0", R.layout.tab_article_fragment);
      sKeys.put("layout/tab_audio_fragment_0", R.layout.tab_audio_fragment);
      sKeys.put("layout/tab_favorite_fragment_0", R.layout.tab_favorite_fragment);
      sKeys.put("layout/tab_search_fragment_0", R.layout.tab_search_fragment);
      sKeys.put("layout/video_activity_0", R.layout.video_activity);
    }
  }
}
