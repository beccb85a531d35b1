/*
 * Maps layout resource ids to generated binding classes for five layouts. getDataBinder turns a
 * layout id into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root
 * view's tag against the expected "layout/<name>_0" string before building the matching
 * BindingImpl. getLayoutId runs the reverse, from tag string to layout id, and convertBrIdToString
 * turns a BR id back into its variable name. collectDependencies returns one further mapper from
 * the databinding library package.
 */
package com.beltalio;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.beltalio.databinding.ActivityMainBindingImpl;
import com.beltalio.databinding.FragmentMainBindingImpl;
import com.beltalio.databinding.ItemNewsBindingImpl;
import com.beltalio.databinding.NetworkHeaderBindingImpl;
import com.beltalio.databinding.RecommendationItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_FRAGMENTMAIN = 2;

  private static final int LAYOUT_ITEMNEWS = 3;

  private static final int LAYOUT_NETWORKHEADER = 4;

  private static final int LAYOUT_RECOMMENDATIONITEM = 5;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local constants start at 1 and 0 means
   * the layout is not one of these five.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_news, LAYOUT_ITEMNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.network_header, LAYOUT_NETWORKHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recommendation_item, LAYOUT_RECOMMENDATIONITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layout ids not in the table skip the switch and end with a null result rather than an
    // exception.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag throws, because the tag is what the switch
      // checks against.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // Only the "_0" tag is accepted; any other tag for a known layout throws
          // IllegalArgumentException that includes the received tag.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNEWS: {
          if ("layout/item_news_0".equals(tag)) {
            return new ItemNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_news is invalid. Received: " + tag);
        }
        case  LAYOUT_NETWORKHEADER: {
          if ("layout/network_header_0".equals(tag)) {
            return new NetworkHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for network_header is invalid. Received: " + tag);
        }
        case  LAYOUT_RECOMMENDATIONITEM: {
          if ("layout/recommendation_item_0".equals(tag)) {
            return new RecommendationItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recommendation_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout only the first view's tag is checked, and a missing tag throws; when a
      // tag is present this overload still reaches the null return for every layout.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the mapped id, so "layout/item_news_0" yields R.layout.item_news and an unknown tag
    // yields 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so ids outside 0 to 4 give null; for example
    // 3 gives "itemViewModel".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The library mapper is the only dependency returned, so the list always has one element.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Keys and names mirror the BR constants one to one and must be updated together with BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "networkViewModel");
      sKeys.put(2, "recomItemViewModel");
      sKeys.put(3, "itemViewModel");
      sKeys.put(4, "mainViewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder compares view tags against.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_main_0", com.beltalio.R.layout.activity_main);
      sKeys.put("layout/fragment_main_0", com.beltalio.R.layout.fragment_main);
      sKeys.put("layout/item_news_0", com.beltalio.R.layout.item_news);
      sKeys.put("layout/network_header_0", com.beltalio.R.layout.network_header);
      sKeys.put("layout/recommendation_item_0", com.beltalio.R.layout.recommendation_item);
    }
  }
}
