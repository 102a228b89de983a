/*
 * Maps this module's layout resources to binding classes for Android data binding. A layout
 * resource id is first turned into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP. The
 * root view's tag is then checked against the one tag string expected for that layout before the
 * matching binding class is built. Reverse lookups go the other way: a tag string yields a
 * resource id through InnerLayoutIdLookup, and a property id yields its name through
 * InnerBrLookup. The three tables and the switch must list the same layouts and ids, since only
 * matching values tie them together. Layouts this mapper does not know get null or 0, and
 * collectDependencies names the library's base-adapter mapper as another mapper to consult.
 */
package com.galsavia.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.databinding.CellImageBindingImpl;
import com.galsavia.common.databinding.CellPostBindingImpl;
import com.galsavia.common.databinding.VmAlbumBindingImpl;
import com.galsavia.common.databinding.VmBoldHeaderBindingImpl;
import com.galsavia.common.databinding.VmDividerBindingImpl;
import com.galsavia.common.databinding.VmEdittextBindingImpl;
import com.galsavia.common.databinding.VmEventBindingImpl;
import com.galsavia.common.databinding.VmFollowNowBindingImpl;
import com.galsavia.common.databinding.VmFooterBindingImpl;
import com.galsavia.common.databinding.VmHeaderBindingImpl;
import com.galsavia.common.databinding.VmHorizontalscrollBindingImpl;
import com.galsavia.common.databinding.VmImageGridHeaderBindingImpl;
import com.galsavia.common.databinding.VmLoadingBindingImpl;
import com.galsavia.common.databinding.VmLoginMenuBindingImpl;
import com.galsavia.common.databinding.VmMenuBindingImpl;
import com.galsavia.common.databinding.VmMenuProfileBindingImpl;
import com.galsavia.common.databinding.VmPackageBindingImpl;
import com.galsavia.common.databinding.VmPermissionBindingImpl;
import com.galsavia.common.databinding.VmPhotoFullscreenBindingImpl;
import com.galsavia.common.databinding.VmPhotoGridBindingImpl;
import com.galsavia.common.databinding.VmPostBindingImpl;
import com.galsavia.common.databinding.VmProfileContactBindingImpl;
import com.galsavia.common.databinding.VmProfileHeaderBindingImpl;
import com.galsavia.common.databinding.VmRadioTextBindingImpl;
import com.galsavia.common.databinding.VmS3imageListBindingImpl;
import com.galsavia.common.databinding.VmSwitchBindingImpl;
import com.galsavia.common.databinding.VmTextDetailBindingImpl;
import com.galsavia.common.databinding.VmTitledetailBindingImpl;
import com.galsavia.common.databinding.VmTreeMenuBindingImpl;
import com.galsavia.common.databinding.VmVideolinkBindingImpl;
import com.galsavia.common.databinding.VmWatermarkPositionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends DataBinderMapper so the binding library can ask it for binding objects by layout id. All
 * state is static and filled once per class load, so instances carry no fields of their own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 31 with no gaps. 0 is left unused because a lookup miss in
   * INTERNAL_LAYOUT_ID_LOOKUP also yields 0, and getDataBinder reads 0 as an unknown layout.
   */
  private static final int LAYOUT_CELLIMAGE = 1;

  private static final int LAYOUT_CELLPOST = 2;

  private static final int LAYOUT_VMALBUM = 3;

  private static final int LAYOUT_VMBOLDHEADER = 4;

  private static final int LAYOUT_VMDIVIDER = 5;

  private static final int LAYOUT_VMEDITTEXT = 6;

  private static final int LAYOUT_VMEVENT = 7;

  private static final int LAYOUT_VMFOLLOWNOW = 8;

  private static final int LAYOUT_VMFOOTER = 9;

  private static final int LAYOUT_VMHEADER = 10;

  private static final int LAYOUT_VMHORIZONTALSCROLL = 11;

  private static final int LAYOUT_VMIMAGEGRIDHEADER = 12;

  private static final int LAYOUT_VMLOADING = 13;

  private static final int LAYOUT_VMLOGINMENU = 14;

  private static final int LAYOUT_VMMENU = 15;

  private static final int LAYOUT_VMMENUPROFILE = 16;

  private static final int LAYOUT_VMPACKAGE = 17;

  private static final int LAYOUT_VMPERMISSION = 18;

  private static final int LAYOUT_VMPHOTOFULLSCREEN = 19;

  private static final int LAYOUT_VMPHOTOGRID = 20;

  private static final int LAYOUT_VMPOST = 21;

  private static final int LAYOUT_VMPROFILECONTACT = 22;

  private static final int LAYOUT_VMPROFILEHEADER = 23;

  private static final int LAYOUT_VMRADIOTEXT = 24;

  private static final int LAYOUT_VMS3IMAGELIST = 25;

  private static final int LAYOUT_VMSWITCH = 26;

  private static final int LAYOUT_VMTEXTDETAIL = 27;

  private static final int LAYOUT_VMTITLEDETAIL = 28;

  private static final int LAYOUT_VMTREEMENU = 29;

  private static final int LAYOUT_VMVIDEOLINK = 30;

  private static final int LAYOUT_VMWATERMARKPOSITION = 31;

  /**
   * Keyed by R.layout resource id and valued by the local constants above. The capacity of 31
   * matches the number of entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(31);

  static {
    // Each layout gets exactly one entry. A layout given a case in getDataBinder also needs a line
    // here; without it, its id looks up as 0 and the view silently gets no binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_image, LAYOUT_CELLIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_post, LAYOUT_CELLPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_album, LAYOUT_VMALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_bold_header, LAYOUT_VMBOLDHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_divider, LAYOUT_VMDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_edittext, LAYOUT_VMEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_event, LAYOUT_VMEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_follow_now, LAYOUT_VMFOLLOWNOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_footer, LAYOUT_VMFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_header, LAYOUT_VMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_horizontalscroll, LAYOUT_VMHORIZONTALSCROLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_image_grid_header, LAYOUT_VMIMAGEGRIDHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_loading, LAYOUT_VMLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_login_menu, LAYOUT_VMLOGINMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_menu, LAYOUT_VMMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_menu_profile, LAYOUT_VMMENUPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_package, LAYOUT_VMPACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_permission, LAYOUT_VMPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_photo_fullscreen, LAYOUT_VMPHOTOFULLSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_photo_grid, LAYOUT_VMPHOTOGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_post, LAYOUT_VMPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_profile_contact, LAYOUT_VMPROFILECONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_profile_header, LAYOUT_VMPROFILEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_radio_text, LAYOUT_VMRADIOTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_s3image_list, LAYOUT_VMS3IMAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_switch, LAYOUT_VMSWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_text_detail, LAYOUT_VMTEXTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_titledetail, LAYOUT_VMTITLEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_tree_menu, LAYOUT_VMTREEMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_videolink, LAYOUT_VMVIDEOLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vm_watermark_position, LAYOUT_VMWATERMARKPOSITION);
  }

  /**
   * Builds the binding for a layout with a single root view. For a known layout the root must
   * carry a tag. A null tag throws RuntimeException, and a tag other than the expected string
   * throws IllegalArgumentException naming the layout and the tag received. For example, layoutId
   * R.layout.vm_switch looks up to 26, so the tag must equal "layout/vm_switch_0" for a
   * VmSwitchBindingImpl to be returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for any id not put in the static block, so an unknown layoutId
    // skips the whole switch and ends at the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Checked before the switch, so a tagless root fails with the same message whatever layout
      // id it is passed with.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts one tag only: the layout name with the suffix _0. There is no default
      // branch, but each local id 1 to 31 has a case, so a known layout either returns a binding
      // or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_CELLIMAGE: {
          // equals is called on the literal, so a tag of any non-String type fails the match and
          // falls through to the throw.
          if ("layout/cell_image_0".equals(tag)) {
            return new CellImageBindingImpl(component, view);
          }
          // Reached when the layout id is known but the tag names something else, for example a
          // vm_album root passed with the layout id of cell_image.
          throw new IllegalArgumentException("The tag for cell_image is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLPOST: {
          if ("layout/cell_post_0".equals(tag)) {
            return new CellPostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_post is invalid. Received: " + tag);
        }
        case  LAYOUT_VMALBUM: {
          if ("layout/vm_album_0".equals(tag)) {
            return new VmAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_album is invalid. Received: " + tag);
        }
        case  LAYOUT_VMBOLDHEADER: {
          if ("layout/vm_bold_header_0".equals(tag)) {
            return new VmBoldHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_bold_header is invalid. Received: " + tag);
        }
        case  LAYOUT_VMDIVIDER: {
          if ("layout/vm_divider_0".equals(tag)) {
            return new VmDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_VMEDITTEXT: {
          if ("layout/vm_edittext_0".equals(tag)) {
            return new VmEdittextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_edittext is invalid. Received: " + tag);
        }
        case  LAYOUT_VMEVENT: {
          if ("layout/vm_event_0".equals(tag)) {
            return new VmEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_event is invalid. Received: " + tag);
        }
        case  LAYOUT_VMFOLLOWNOW: {
          if ("layout/vm_follow_now_0".equals(tag)) {
            return new VmFollowNowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_follow_now is invalid. Received: " + tag);
        }
        case  LAYOUT_VMFOOTER: {
          if ("layout/vm_footer_0".equals(tag)) {
            return new VmFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_VMHEADER: {
          if ("layout/vm_header_0".equals(tag)) {
            return new VmHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_header is invalid. Received: " + tag);
        }
        case  LAYOUT_VMHORIZONTALSCROLL: {
          if ("layout/vm_horizontalscroll_0".equals(tag)) {
            return new VmHorizontalscrollBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_horizontalscroll is invalid. Received: " + tag);
        }
        case  LAYOUT_VMIMAGEGRIDHEADER: {
          if ("layout/vm_image_grid_header_0".equals(tag)) {
            return new VmImageGridHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_image_grid_header is invalid. Received: " + tag);
        }
        case  LAYOUT_VMLOADING: {
          if ("layout/vm_loading_0".equals(tag)) {
            return new VmLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_VMLOGINMENU: {
          if ("layout/vm_login_menu_0".equals(tag)) {
            return new VmLoginMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_login_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_VMMENU: {
          if ("layout/vm_menu_0".equals(tag)) {
            return new VmMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_VMMENUPROFILE: {
          if ("layout/vm_menu_profile_0".equals(tag)) {
            return new VmMenuProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_menu_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_VMPACKAGE: {
          if ("layout/vm_package_0".equals(tag)) {
            return new VmPackageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_package is invalid. Received: " + tag);
        }
        case  LAYOUT_VMPERMISSION: {
          if ("layout/vm_permission_0".equals(tag)) {
            return new VmPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_VMPHOTOFULLSCREEN: {
          if ("layout/vm_photo_fullscreen_0".equals(tag)) {
            return new VmPhotoFullscreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_photo_fullscreen is invalid. Received: " + tag);
        }
        case  LAYOUT_VMPHOTOGRID: {
          if ("layout/vm_photo_grid_0".equals(tag)) {
            return new VmPhotoGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_photo_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_VMPOST: {
          if ("layout/vm_post_0".equals(tag)) {
            return new VmPostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_post is invalid. Received: " + tag);
        }
        case  LAYOUT_VMPROFILECONTACT: {
          if ("layout/vm_profile_contact_0".equals(tag)) {
            return new VmProfileContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_profile_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_VMPROFILEHEADER: {
          if ("layout/vm_profile_header_0".equals(tag)) {
            return new VmProfileHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_profile_header is invalid. Received: " + tag);
        }
        case  LAYOUT_VMRADIOTEXT: {
          if ("layout/vm_radio_text_0".equals(tag)) {
            return new VmRadioTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_radio_text is invalid. Received: " + tag);
        }
        // The tag is matched exactly as written, including case and the s3 spelling, so the tag
        // string in InnerLayoutIdLookup must stay identical to this one.
        case  LAYOUT_VMS3IMAGELIST: {
          if ("layout/vm_s3image_list_0".equals(tag)) {
            return new VmS3imageListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_s3image_list is invalid. Received: " + tag);
        }
        case  LAYOUT_VMSWITCH: {
          if ("layout/vm_switch_0".equals(tag)) {
            return new VmSwitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_switch is invalid. Received: " + tag);
        }
        case  LAYOUT_VMTEXTDETAIL: {
          if ("layout/vm_text_detail_0".equals(tag)) {
            return new VmTextDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_text_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_VMTITLEDETAIL: {
          if ("layout/vm_titledetail_0".equals(tag)) {
            return new VmTitledetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_titledetail is invalid. Received: " + tag);
        }
        case  LAYOUT_VMTREEMENU: {
          if ("layout/vm_tree_menu_0".equals(tag)) {
            return new VmTreeMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_tree_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_VMVIDEOLINK: {
          if ("layout/vm_videolink_0".equals(tag)) {
            return new VmVideolinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_videolink is invalid. Received: " + tag);
        }
        // Last of the 31 cases, matching local id 31; a new layout would need its own case here,
        // plus entries in both lookup tables.
        case  LAYOUT_VMWATERMARKPOSITION: {
          if ("layout/vm_watermark_position_0".equals(tag)) {
            return new VmWatermarkPositionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vm_watermark_position is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id has no entry in INTERNAL_LAYOUT_ID_LOOKUP, since every case
    // above either returns or throws.
    return null;
  }

  /**
   * Variant for an array of root views. Only the first root's tag is checked, and no case here
   * builds a binding. Every input that does not throw therefore gets null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method; an unknown layout id goes straight to the null
    // return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is read. A null tag on a known layout throws RuntimeException,
      // just as in the single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Also reached for a known layout whose first root has a tag, since this method builds no
    // binding class.
    return null;
  }

  /**
   * Reverse of the tag check: a tag such as "layout/vm_menu_0" gives R.layout.vm_menu. A null tag,
   * or any tag absent from InnerLayoutIdLookup, gives 0, the same value that marks an unknown
   * layout elsewhere in this class.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The boxed result is tested for null before unboxing, so a missing key yields 0 rather than a
    // NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a property id from BR back into its name; for example 11 gives "switchStatus". Ids
   * outside 0 to 14 give null, which is what SparseArray.get returns for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists other mappers whose layouts and properties this one does not cover. Here that is only
   * the base-adapter mapper, and a new instance of it is created on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the same id-to-name pairs as the constants in BR. As a nested class, it is loaded and
   * its table filled only when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 15 covers ids 0 through 14.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      // Id 0 is "_all", matching BR._all. A new BR constant needs a matching line here, or its
      // name lookup returns null.
      sKeys.put(0, "_all");
      sKeys.put(1, "amIOn");
      sKeys.put(2, "buttonEnabled");
      sKeys.put(3, "buttonTitle");
      sKeys.put(4, "cell");
      sKeys.put(5, "detail");
      sKeys.put(6, "enabled");
      sKeys.put(7, "isExpanded");
      sKeys.put(8, "processing");
      sKeys.put(9, "selected");
      sKeys.put(10, "shouldShowMute");
      sKeys.put(11, "switchStatus");
      sKeys.put(12, "text");
      sKeys.put(13, "title");
      sKeys.put(14, "watermarkPosition");
    }
  }

  /**
   * Keys are the same tag strings that getDataBinder compares against, so a tag renamed there must
   * be renamed here too. The table is filled on the first getLayoutId call.
   */
  private static class InnerLayoutIdLookup {
    /**
     * One entry per layout, 31 in all, the same count as INTERNAL_LAYOUT_ID_LOOKUP.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      // Values are the same R.layout ids used as keys in INTERNAL_LAYOUT_ID_LOOKUP, so the
      // tag-to-id path here and the id-to-tag check in getDataBinder stay inverses of each other.
      sKeys.put("layout/cell_image_0", com.galsavia.common.R.layout.cell_image);
      sKeys.put("layout/cell_post_0", com.galsavia.common.R.layout.cell_post);
      sKeys.put("layout/vm_album_0", com.galsavia.common.R.layout.vm_album);
      sKeys.put("layout/vm_bold_header_0", com.galsavia.common.R.layout.vm_bold_header);
      sKeys.put("layout/vm_divider_0", com.galsavia.common.R.layout.vm_divider);
      sKeys.put("layout/vm_edittext_0", com.galsavia.common.R.layout.vm_edittext);
      sKeys.put("layout/vm_event_0", com.galsavia.common.R.layout.vm_event);
      sKeys.put("layout/vm_follow_now_0", com.galsavia.common.R.layout.vm_follow_now);
      sKeys.put("layout/vm_footer_0", com.galsavia.common.R.layout.vm_footer);
      sKeys.put("layout/vm_header_0", com.galsavia.common.R.layout.vm_header);
      sKeys.put("layout/vm_horizontalscroll_0", com.galsavia.common.R.layout.vm_horizontalscroll);
      sKeys.put("layout/vm_image_grid_header_0", com.galsavia.common.R.layout.vm_image_grid_header);
      sKeys.put("layout/vm_loading_0", com.galsavia.common.R.layout.vm_loading);
      sKeys.put("layout/vm_login_menu_0", com.galsavia.common.R.layout.vm_login_menu);
      sKeys.put("layout/vm_menu_0", com.galsavia.common.R.layout.vm_menu);
      sKeys.put("layout/vm_menu_profile_0", com.galsavia.common.R.layout.vm_menu_profile);
      sKeys.put("layout/vm_package_0", com.galsavia.common.R.layout.vm_package);
      sKeys.put("layout/vm_permission_0", com.galsavia.common.R.layout.vm_permission);
      sKeys.put("layout/vm_photo_fullscreen_0", com.galsavia.common.R.layout.vm_photo_fullscreen);
      sKeys.put("layout/vm_photo_grid_0", com.galsavia.common.R.layout.vm_photo_grid);
      sKeys.put("layout/vm_post_0", com.galsavia.common.R.layout.vm_post);
      sKeys.put("layout/vm_profile_contact_0", com.galsavia.common.R.layout.vm_profile_contact);
      sKeys.put("layout/vm_profile_header_0", com.galsavia.common.R.layout.vm_profile_header);
      sKeys.put("layout/vm_radio_text_0", com.galsavia.common.R.layout.vm_radio_text);
      sKeys.put("layout/vm_s3image_list_0", com.galsavia.common.R.layout.vm_s3image_list);
      sKeys.put("layout/vm_switch_0", com.galsavia.common.R.layout.vm_switch);
      sKeys.put("layout/vm_text_detail_0", com.galsavia.common.R.layout.vm_text_detail);
      sKeys.put("layout/vm_titledetail_0", com.galsavia.common.R.layout.vm_titledetail);
      sKeys.put("layout/vm_tree_menu_0", com.galsavia.common.R.layout.vm_tree_menu);
      sKeys.put("layout/vm_videolink_0", com.galsavia.common.R.layout.vm_videolink);
      sKeys.put("layout/vm_watermark_position_0", com.galsavia.common.R.layout.vm_watermark_position);
    }
  }
}
