/*
 * Binds an inflated fragment_dark_toolbar_tabs layout: a CoordinatorLayout root with a floating
 * action button, a TabLayout, an appcompat Toolbar and a ViewPager. bind resolves them in that
 * order inside a labelled block. The first missing view breaks out with its id still set, and the
 * id is turned into a resource name for the thrown NullPointerException. Every inflate path ends
 * in bind, so each public field is non-null once a binding exists.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.galsavia.common.R;

public final class FragmentDarkToolbarTabsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Resolved from id fab; the declared type is the Material FloatingActionButton.
   */
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final TabLayout toolbarTabsTablayout;

  /**
   * The declared type is the androidx appcompat Toolbar, so the view with this id must be that
   * class or a subclass.
   */
  @NonNull
  public final Toolbar toolbarTabsToolbar;

  @NonNull
  public final ViewPager viewpager;

  private FragmentDarkToolbarTabsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull TabLayout toolbarTabsTablayout,
      @NonNull Toolbar toolbarTabsToolbar, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.fab = fab;
    this.toolbarTabsTablayout = toolbarTabsTablayout;
    this.toolbarTabsToolbar = toolbarTabsToolbar;
    this.viewpager = viewpager;
  }

  @NonNull
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDarkToolbarTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDarkToolbarTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that attaching stays under the flag below, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_dark_toolbar_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDarkToolbarTabsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id that was not found.
    int id;
    missingId: {
      // The lookup order fixes which id is reported when several are missing: fab wins over all
      // the others.
      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.toolbar_tabs_tablayout;
      TabLayout toolbarTabsTablayout = rootView.findViewById(id);
      if (toolbarTabsTablayout == null) {
        break missingId;
      }

      id = R.id.toolbar_tabs_toolbar;
      // The generic findViewById casts to the assigned type, so a view with this id of another
      // class throws ClassCastException here instead of being reported as missing.
      Toolbar toolbarTabsToolbar = rootView.findViewById(id);
      if (toolbarTabsToolbar == null) {
        break missingId;
      }

      // Example: if fab, the tab layout and the toolbar are found but viewpager is not, id holds
      // R.id.viewpager at the break and the message names viewpager.
      id = R.id.viewpager;
      ViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The CoordinatorLayout cast comes after all four lookups, so a missing child is reported
      // before a wrong root type.
      return new FragmentDarkToolbarTabsBinding((CoordinatorLayout) rootView, fab,
          toolbarTabsTablayout, toolbarTabsToolbar, viewpager);
    }
    // getResourceName gives the package:id/entry name of the first missing view for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
