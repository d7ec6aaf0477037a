/*
 * Lets the data-binding runtime turn the app's layouts into binding objects and back.
 * getDataBinder goes from a layout resource id and its root view to the matching binding class,
 * getLayoutId goes from a root tag to the layout resource, and convertBrIdToString names variable
 * ids. Three static tables carry the data: INTERNAL_LAYOUT_ID_LOOKUP from resource id to local
 * number, InnerLayoutIdLookup from tag to resource id, and InnerBrLookup from BR id to name. Each
 * layout appears as one constant, one lookup entry, one switch case and one tag entry, and all
 * four have to agree.
 */
package com.eltator.yueshan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eltator.yueshan.databinding.ActivityMainBindingImpl;
import com.eltator.yueshan.databinding.ActivityMyInfoBindingImpl;
import com.eltator.yueshan.databinding.ActivityPolicyBindingImpl;
import com.eltator.yueshan.databinding.ActivitySplashBindingImpl;
import com.eltator.yueshan.databinding.CommentListItemBindingImpl;
import com.eltator.yueshan.databinding.FragmentCommentBindingImpl;
import com.eltator.yueshan.databinding.FragmentDebugBindingImpl;
import com.eltator.yueshan.databinding.FragmentMainBindingImpl;
import com.eltator.yueshan.databinding.FragmentMyInfoBindingImpl;
import com.eltator.yueshan.databinding.FragmentOpinionBindingImpl;
import com.eltator.yueshan.databinding.FragmentPlayerBindingImpl;
import com.eltator.yueshan.databinding.FragmentPolicyConfirmBindingImpl;
import com.eltator.yueshan.databinding.FragmentProfileBindingImpl;
import com.eltator.yueshan.databinding.FragmentSettingsBindingImpl;
import com.eltator.yueshan.databinding.FragmentShareBindingImpl;
import com.eltator.yueshan.databinding.FragmentUserInfoBindingImpl;
import com.eltator.yueshan.databinding.FragmentUserVideoListMainBindingImpl;
import com.eltator.yueshan.databinding.ShareListItemBindingImpl;
import com.eltator.yueshan.databinding.ToolbarBindingImpl;
import com.eltator.yueshan.databinding.UserVideoListItemBindingImpl;

import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app's data-bound layouts to their bindings. A layout id is first turned into a local
 * number (1 to 20), then the root view's tag must read "layout/<name>_0" before the binding is
 * built, so a view from another layout is refused instead of being cast wrongly. Layout ids that
 * are not listed give null, which lets the merged mapper ask the next mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get gives 0 for a key it does not hold, so 0
   * can only mean a layout this mapper does not know; a layout numbered 0 would never be bound.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYMYINFO = 2;

  private static final int LAYOUT_ACTIVITYPOLICY = 3;

  private static final int LAYOUT_ACTIVITYSPLASH = 4;

  private static final int LAYOUT_COMMENTLISTITEM = 5;

  private static final int LAYOUT_FRAGMENTCOMMENT = 6;

  private static final int LAYOUT_FRAGMENTDEBUG = 7;

  private static final int LAYOUT_FRAGMENTMAIN = 8;

  private static final int LAYOUT_FRAGMENTMYINFO = 9;

  private static final int LAYOUT_FRAGMENTOPINION = 10;

  private static final int LAYOUT_FRAGMENTPLAYER = 11;

  private static final int LAYOUT_FRAGMENTPOLICYCONFIRM = 12;

  private static final int LAYOUT_FRAGMENTPROFILE = 13;

  private static final int LAYOUT_FRAGMENTSETTINGS = 14;

  private static final int LAYOUT_FRAGMENTSHARE = 15;

  private static final int LAYOUT_FRAGMENTUSERINFO = 16;

  private static final int LAYOUT_FRAGMENTUSERVIDEOLISTMAIN = 17;

  private static final int LAYOUT_SHARELISTITEM = 18;

  private static final int LAYOUT_TOOLBAR = 19;

  /**
   * 20 is the highest local number and also the count of layouts, which is the starting capacity
   * both lookup tables are given.
   */
  private static final int LAYOUT_USERVIDEOLISTITEM = 20;

  /**
   * Keyed by R.layout resource ids, which the resource build generates, and holding only the local
   * numbers above, so the switch in getDataBinder works on 1 to 20 instead of on resource ids.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  static {
    // Each put ties one layout resource to its local number; a layout left out of this block is
    // treated as belonging to another mapper and gets null from getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.activity_my_info, LAYOUT_ACTIVITYMYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.activity_policy, LAYOUT_ACTIVITYPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.comment_list_item, LAYOUT_COMMENTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.fragment_comment, LAYOUT_FRAGMENTCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.fragment_debug, LAYOUT_FRAGMENTDEBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.fragment_my_info, LAYOUT_FRAGMENTMYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.fragment_opinion, LAYOUT_FRAGMENTOPINION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.fragment_player, LAYOUT_FRAGMENTPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.fragment_policy_confirm, LAYOUT_FRAGMENTPOLICYCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.fragment_share, LAYOUT_FRAGMENTSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.fragment_user_info, LAYOUT_FRAGMENTUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.fragment_user_video_list_main, LAYOUT_FRAGMENTUSERVIDEOLISTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.share_list_item, LAYOUT_SHARELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.toolbar, LAYOUT_TOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltator.yueshan.R.layout.user_video_list_item, LAYOUT_USERVIDEOLISTITEM);
  }

  /**
   * For example, a toolbar root view comes in with R.layout.toolbar, which the table turns into
   * 19. The case for 19 finds the tag "layout/toolbar_0" and returns a new ToolbarBindingImpl
   * built on that view and component. The same view with any other tag throws
   * IllegalArgumentException instead.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id absent from the table reads as 0, which skips everything down to the null
    // return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is cleared once a binding owns the view, so a missing tag means the layout was
      // not written as a data-bound layout (or was bound already).
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The table only yields 1 to 20, and each of those has a case that either returns or throws,
      // so control never falls from one case into the next or out of the switch to the final
      // return.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // The literal is the receiver of equals, so a tag that is not a String, or a String for
          // another layout, fails the match and reaches the throw below.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          // A known layout with a mismatched tag is an error rather than a null, so the exception
          // leaves this method instead of letting the merged mapper move on to another mapper for
          // this view.
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYINFO: {
          if ("layout/activity_my_info_0".equals(tag)) {
            return new ActivityMyInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOLICY: {
          if ("layout/activity_policy_0".equals(tag)) {
            return new ActivityPolicyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMENTLISTITEM: {
          if ("layout/comment_list_item_0".equals(tag)) {
            return new CommentListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for comment_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMENT: {
          if ("layout/fragment_comment_0".equals(tag)) {
            return new FragmentCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEBUG: {
          if ("layout/fragment_debug_0".equals(tag)) {
            return new FragmentDebugBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_debug is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYINFO: {
          if ("layout/fragment_my_info_0".equals(tag)) {
            return new FragmentMyInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOPINION: {
          if ("layout/fragment_opinion_0".equals(tag)) {
            return new FragmentOpinionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_opinion is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYER: {
          if ("layout/fragment_player_0".equals(tag)) {
            return new FragmentPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPOLICYCONFIRM: {
          if ("layout/fragment_policy_confirm_0".equals(tag)) {
            return new FragmentPolicyConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_policy_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHARE: {
          if ("layout/fragment_share_0".equals(tag)) {
            return new FragmentShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERINFO: {
          if ("layout/fragment_user_info_0".equals(tag)) {
            return new FragmentUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERVIDEOLISTMAIN: {
          if ("layout/fragment_user_video_list_main_0".equals(tag)) {
            return new FragmentUserVideoListMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_video_list_main is invalid. Received: " + tag);
        }
        case  LAYOUT_SHARELISTITEM: {
          if ("layout/share_list_item_0".equals(tag)) {
            return new ShareListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for share_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBAR: {
          if ("layout/toolbar_0".equals(tag)) {
            return new ToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_USERVIDEOLISTITEM: {
          if ("layout/user_video_list_item_0".equals(tag)) {
            return new UserVideoListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_video_list_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP; returning null tells the
    // merged mapper to try its next mapper, such as the base-adapters one.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only layouts with a <merge> root bind several views at once, and the app has none.
    if(views == null || views.length == 0) {
      // A null or empty array gives null before any lookup, so no tag is read and nothing throws.
      return null;
    }
    // This is the same lookup as in the single-view form: an unknown id gives 0 and goes straight
    // to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] has its tag read; the other views in the array are not looked at.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout whose first view carries a tag ends at the null
      // return, just as an unknown layout does.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Turns a root tag such as "layout/toolbar_0" back into R.layout.toolbar; 0 when unknown.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag answers 0 at once, the same value as a tag the table does not know.
    if (tag == null) {
      return 0;
    }
    // The boxed Integer lets a missing key, which HashMap.get gives as null, become 0. For
    // example, "layout/toolbar_0" gives R.layout.toolbar, while "layout/toolbar_1" or "toolbar_0"
    // gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The name of a BR id, e.g. 2 gives "shareItem"; null for ids BR does not have.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for a key it does not hold, so ids outside 0 to 3 give null; 3,
    // for example, gives "shareItem".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The base adapters (TextViewBindingAdapter and the rest) come with their own mapper, which
   * the merged mapper adds after this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call, sized for its one entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base-adapters mapper is the sole dependency listed, so it is the only other mapper this
    // one asks the merged mapper to add.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder, so the JVM builds the BR name table only when convertBrIdToString first
   * touches it, not when the mapper class itself loads.
   */
  private static class InnerBrLookup {
    /**
     * Each key equals the BR constant whose name is its value, so a BR id added without a matching
     * put here would read as null in convertBrIdToString.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(2, "playerViewModel");
      sKeys.put(3, "shareItem");
    }
  }

  /**
   * Another lazily loaded holder, first used by getLayoutId; it reverses the tag checks in
   * getDataBinder, pairing each accepted tag with its layout resource.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      // The keys are exactly the tag strings getDataBinder compares against, so a tag it accepts
      // always resolves here to the layout it was checked for.
      sKeys.put("layout/activity_main_0", com.eltator.yueshan.R.layout.activity_main);
      sKeys.put("layout/activity_my_info_0", com.eltator.yueshan.R.layout.activity_my_info);
      sKeys.put("layout/activity_policy_0", com.eltator.yueshan.R.layout.activity_policy);
      sKeys.put("layout/activity_splash_0", com.eltator.yueshan.R.layout.activity_splash);
      sKeys.put("layout/comment_list_item_0", com.eltator.yueshan.R.layout.comment_list_item);
      sKeys.put("layout/fragment_comment_0", com.eltator.yueshan.R.layout.fragment_comment);
      sKeys.put("layout/fragment_debug_0", com.eltator.yueshan.R.layout.fragment_debug);
      sKeys.put("layout/fragment_main_0", com.eltator.yueshan.R.layout.fragment_main);
      sKeys.put("layout/fragment_my_info_0", com.eltator.yueshan.R.layout.fragment_my_info);
      sKeys.put("layout/fragment_opinion_0", com.eltator.yueshan.R.layout.fragment_opinion);
      sKeys.put("layout/fragment_player_0", com.eltator.yueshan.R.layout.fragment_player);
      sKeys.put("layout/fragment_policy_confirm_0", com.eltator.yueshan.R.layout.fragment_policy_confirm);
      sKeys.put("layout/fragment_profile_0", com.eltator.yueshan.R.layout.fragment_profile);
      sKeys.put("layout/fragment_settings_0", com.eltator.yueshan.R.layout.fragment_settings);
      sKeys.put("layout/fragment_share_0", com.eltator.yueshan.R.layout.fragment_share);
      sKeys.put("layout/fragment_user_info_0", com.eltator.yueshan.R.layout.fragment_user_info);
      sKeys.put("layout/fragment_user_video_list_main_0", com.eltator.yueshan.R.layout.fragment_user_video_list_main);
      sKeys.put("layout/share_list_item_0", com.eltator.yueshan.R.layout.share_list_item);
      sKeys.put("layout/toolbar_0", com.eltator.yueshan.R.layout.toolbar);
      sKeys.put("layout/user_video_list_item_0", com.eltator.yueshan.R.layout.user_video_list_item);
    }
  }
}
