/*
 * Adapts a Toolbar to ToolbarDecor by keeping the title, subtitle, icons, custom view and home
 * description in fields, and pushing them to the toolbar only while the matching flags in
 * mDisplayOpts allow it. The constructor seeds this state either from ActionBar style attributes
 * or from the toolbar's existing state. setDisplayOptions is the hub: it compares the old and new
 * flags and re-applies only the affected parts through updateNavigationIcon,
 * updateNavigationContentDescription and updateLogo. Values set while their flag is off are stored
 * and appear once the flag is turned on.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.R;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

/**
 * 将Toolbar包装成ToolbarDecor进行使用。
 */
public class ToolbarDecorWrapper implements ToolbarDecor {

    public Toolbar mToolbar;
    public Drawable mIcon;
    public Drawable mLogo;
    public Drawable mNavIcon;
    /**
     * Bitmask of ActionBar.DISPLAY_* flags; it starts at 0, so nothing stored is shown until flags
     * are set.
     */
    public int mDisplayOpts;
    /**
     * Title and subtitle are kept while hidden, so turning DISPLAY_SHOW_TITLE back on restores
     * them.
     */
    public CharSequence mTitle;
    public CharSequence mSubtitle;
    public CharSequence mHomeDescription;

    public Window.Callback mWindowCallback;
    public boolean mMenuPrepared;
    /**
     * Inflated from the customNavigationLayout attribute; it is a child of the toolbar only while
     * DISPLAY_SHOW_CUSTOM is set.
     */
    public View mCustomView;
    public ToolbarMenuPresenter menuPresenter;

    /**
     * setCustomView attaches its view only when this equals NAVIGATION_MODE_TABS.
     */
    public int mNavigationMode = ActionBar.NAVIGATION_MODE_STANDARD;


    /**
     * With style true, state comes from the ActionBar style attributes; with false, it is derived
     * from what the toolbar already shows.
     */
    public ToolbarDecorWrapper(Toolbar toolbar, boolean style) {
        mToolbar = toolbar;
        mTitle = toolbar.getTitle();
        mSubtitle = toolbar.getSubtitle();
        // A title already present on the toolbar counts as explicitly set.
        titleSet = mTitle != null;

        mNavIcon = toolbar.getNavigationIcon();
        final StyledAttributes attrs = StyledAttributes.obtain(toolbar.getContext(),
                null, R.styleable.ActionBar,
                R.attr.actionBarStyle, 0);
        // Read in both branches; the non-style branch replaces it with the toolbar's own icon when
        // there is one.
        mDefaultNavigationIcon = attrs.getDrawable(R.styleable.ActionBar_homeAsUpIndicator);
        if (style) {
            final CharSequence title = attrs.getText(R.styleable.ActionBar_title);
            if (!TextUtils.isEmpty(title)) {
                // At this point mDisplayOpts is still 0, so the title is only stored; the toolbar
                // receives it when the later setDisplayOptions call turns on DISPLAY_SHOW_TITLE.
                setTitle(title);
            }

            final CharSequence subtitle = attrs.getText(R.styleable.ActionBar_subtitle);
            if (!TextUtils.isEmpty(subtitle)) {
                // Stored the same way; the subtitle reaches the toolbar together with the title
                // once DISPLAY_SHOW_TITLE is turned on.
                mSubtitle = subtitle;
                if ((mDisplayOpts & ActionBar.DISPLAY_SHOW_TITLE) != 0) {
                    mToolbar.setSubtitle(subtitle);
                }
            }

            final Drawable logo = attrs.getDrawable(R.styleable.ActionBar_logo);
            if (logo != null) {
                setLogo(logo);
            }

            final Drawable icon = attrs.getDrawable(R.styleable.ActionBar_icon);
            if (icon != null) {
                // With the flags still 0, updateLogo clears the toolbar logo; the icon appears
                // once setDisplayOptions turns on DISPLAY_SHOW_HOME.
                mIcon = icon;
                updateLogo();
            }

            // The style's up indicator is used only when the toolbar had no navigation icon of its
            // own.
            if (mNavIcon == null && mDefaultNavigationIcon != null) {
                mNavIcon = mDefaultNavigationIcon;
                updateNavigationIcon();
            }

            // This is where the stored values reach the toolbar. Example: if the attribute holds
            // DISPLAY_SHOW_TITLE | DISPLAY_HOME_AS_UP, both bits change from 0, so the title,
            // subtitle, navigation icon and content description are applied, while the logo is
            // left untouched.
            setDisplayOptions(attrs.getInt(R.styleable.ActionBar_displayOptions, 0));

            // 设置自定义视图
            final int customNavId = attrs.getResourceId(R.styleable.ActionBar_customNavigationLayout, 0);
            if (customNavId != 0) {
                final View customView = LayoutInflater.from(mToolbar.getContext()).inflate(customNavId,
                        mToolbar, false);
                if (mCustomView != null && (mDisplayOpts & ActionBar.DISPLAY_SHOW_CUSTOM) != 0) {
                    mToolbar.removeView(mCustomView);
                }
                mCustomView = customView;
                if (customView != null && (mDisplayOpts & ActionBar.DISPLAY_SHOW_CUSTOM) != 0) {
                    mToolbar.addView(mCustomView);
                }

                // If DISPLAY_SHOW_CUSTOM was already on, the view was added just above and the bit
                // does not change, so it is not added twice; otherwise turning the bit on makes
                // setDisplayOptions add it.
                setDisplayOptions(mDisplayOpts | ActionBar.DISPLAY_SHOW_CUSTOM);
            }

            final int toolbarHeight = attrs.getDimensionPixelSize(R.styleable.ActionBar_height, 0);
            // Only a positive style height overrides the toolbar's existing layout params.
            if (toolbarHeight > 0) {
                final ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
                lp.height = toolbarHeight;
                toolbar.setLayoutParams(lp);
            }

            final int contentInsetStart = attrs.getDimensionPixelOffset(R.styleable.ActionBar_contentInsetStart, -1);
            final int contentInsetEnd = attrs.getDimensionPixelOffset(R.styleable.ActionBar_contentInsetEnd, -1);
            // The -1 default marks a missing attribute; the call is made when at least one side is
            // given, and a missing side is passed as 0, so a start inset of 16 alone gives (16,
            // 0).
            if (contentInsetStart >= 0 || contentInsetEnd >= 0) {
                mToolbar.a(Math.max(contentInsetStart, 0),
                        Math.max(contentInsetEnd, 0));
            }

            // A resource id of 0 means the attribute is absent, so that setting is skipped; the
            // same holds for the subtitle style and the popup theme.
            final int titleTextStyle = attrs.getResourceId(R.styleable.ActionBar_titleTextStyle, 0);
            if (titleTextStyle != 0) {
                mToolbar.b(mToolbar.getContext(), titleTextStyle);
            }

            final int subtitleTextStyle = attrs.getResourceId(R.styleable.ActionBar_subtitleTextStyle, 0);
            if (subtitleTextStyle != 0) {
                mToolbar.a(mToolbar.getContext(), subtitleTextStyle);
            }

            final int popupTheme = attrs.getResourceId(R.styleable.ActionBar_popupTheme, 0);
            if (popupTheme != 0) {
                mToolbar.setPopupTheme(popupTheme);
            }
        } else {
            // The toolbar keeps its own state, so the flags are assigned directly without
            // setDisplayOptions, and nothing is pushed to it; DISPLAY_HOME_AS_UP is added only
            // when a navigation icon already exists.
            int opts = ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME
                    | ActionBar.DISPLAY_USE_LOGO;
            if (mToolbar.getNavigationIcon() != null) {
                opts |= ActionBar.DISPLAY_HOME_AS_UP;
                mDefaultNavigationIcon = mToolbar.getNavigationIcon();
            }
            mDisplayOpts = opts;
        }

        // Recycled only after both branches have finished reading attributes; attrs must not be
        // read afterwards.
        attrs.typedArray.recycle();

        final int upDescription = R.string.abc_action_bar_up_description;
        // mHomeDescriptionRes starts at 0, so on construction it records the up-description
        // resource; the text is loaded and applied only when the toolbar has no navigation
        // description yet.
        if (upDescription != mHomeDescriptionRes) {
            mHomeDescriptionRes = upDescription;
            if (TextUtils.isEmpty(mToolbar.getNavigationContentDescription())) {
                mHomeDescription = mHomeDescriptionRes != 0
                        ? getContext().getString(mHomeDescriptionRes) : null;
                updateNavigationContentDescription();
            }
        }


        // Read back, so the field matches whatever description the toolbar ended up with.
        mHomeDescription = mToolbar.getNavigationContentDescription();

        // Navigation clicks are routed through a listener that holds this wrapper.
        mToolbar.setNavigationOnClickListener(new ToolbarNavigationClickListener(this));
    }

    @Override
    public Context getContext() {
        return mToolbar.getContext();
    }

    @Override
    public void setCollapsible(boolean collapsible) {
    }

    @Override
    public void restoreHierarchyState() {
    }


    public void setTitle(CharSequence title) {
        titleSet = true;
        setTitleInternal(title);
    }

    /**
     * Leaves titleSet unchanged, so titles applied this way do not count as explicitly set.
     */
    public final void setTitleInternal(CharSequence title) {
        mTitle = title;
        if ((mDisplayOpts & ActionBar.DISPLAY_SHOW_TITLE) != 0) {
            mToolbar.setTitle(title);
        }
    }


    /** 标题是否已被显式设置 */
    public boolean titleSet;

    /**
     * Fallback description resource, used when mHomeDescription is empty.
     */
    public int mHomeDescriptionRes;

    /**
     * Up icon used when no navigation icon of its own is set.
     */
    public Drawable mDefaultNavigationIcon;

    /**
     * Applies only while DISPLAY_HOME_AS_UP is set; an empty text description falls back to the
     * resource id.
     */
    public final void updateNavigationContentDescription() {
        if ((mDisplayOpts & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
            if (TextUtils.isEmpty(mHomeDescription)) {
                mToolbar.setNavigationContentDescription(mHomeDescriptionRes);
            } else {
                mToolbar.setNavigationContentDescription(mHomeDescription);
            }
        }
    }

    /**
     * Turning DISPLAY_HOME_AS_UP off removes the navigation icon entirely; while it is on, an
     * explicit icon wins over the default.
     */
    public final void updateNavigationIcon() {
        if ((mDisplayOpts & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
            mToolbar.setNavigationIcon(mNavIcon != null ? mNavIcon : mDefaultNavigationIcon);
        } else {
            mToolbar.setNavigationIcon(null);
        }
    }

    /**
     * Without DISPLAY_SHOW_HOME the logo is cleared; with it, DISPLAY_USE_LOGO picks mLogo and
     * falls back to mIcon when mLogo is null, otherwise mIcon is used.
     */
    public final void updateLogo() {
        Drawable logo = null;
        if ((mDisplayOpts & ActionBar.DISPLAY_SHOW_HOME) != 0) {
            logo = ((mDisplayOpts & ActionBar.DISPLAY_USE_LOGO) != 0)
                    ? (mLogo != null) ? mLogo : mIcon
                    : mIcon;
        }
        mToolbar.setLogo(logo);
    }

    public void setLogo(Drawable d) {
        mLogo = d;
        updateLogo();
    }

    public void setDisplayOptions(int newOpts) {
        final int oldOpts = mDisplayOpts;
        // XOR keeps only the flipped bits; going from DISPLAY_SHOW_TITLE to DISPLAY_SHOW_TITLE |
        // DISPLAY_HOME_AS_UP leaves just DISPLAY_HOME_AS_UP, so only the description and
        // navigation icon are refreshed.
        final int changed = oldOpts ^ newOpts;
        mDisplayOpts = newOpts;
        if (changed != 0) {
            if ((changed & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
                if ((newOpts & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
                    updateNavigationContentDescription();
                }
                updateNavigationIcon();
            }

            if ((changed & (ActionBar.DISPLAY_USE_LOGO
                    | ActionBar.DISPLAY_SHOW_HOME)) != 0) {
                updateLogo();
            }

            if ((changed & ActionBar.DISPLAY_SHOW_TITLE) != 0) {
                if ((newOpts & ActionBar.DISPLAY_SHOW_TITLE) != 0) {
                    mToolbar.setTitle(mTitle);
                    mToolbar.setSubtitle(mSubtitle);
                } else {
                    mToolbar.setTitle(null);
                    mToolbar.setSubtitle(null);
                }
            }

            // The custom view is added or removed only when its bit flips, so it is never added to
            // the toolbar twice.
            if ((changed & ActionBar.DISPLAY_SHOW_CUSTOM) != 0 && mCustomView != null) {
                if ((newOpts & ActionBar.DISPLAY_SHOW_CUSTOM) != 0) {
                    mToolbar.addView(mCustomView);
                } else {
                    mToolbar.removeView(mCustomView);
                }
            }
        }
    }

    /** 通过 setCustomView 嵌入的视图，仅在标签导航模式下加入 Toolbar */
    public View customNavView;

    /**
     * The previous view is removed only if this toolbar is still its parent; the new view is
     * stored even when it is not attached.
     */
    @Override
    public void setCustomView(TabContainerView view) {
        if (customNavView != null && customNavView.getParent() == mToolbar) {
            mToolbar.removeView(customNavView);
        }
        customNavView = view;
        if (customNavView != null && mNavigationMode == ActionBar.NAVIGATION_MODE_TABS) {
            // Index 0 places it ahead of the toolbar's other children.
            mToolbar.addView(customNavView, 0);
            final Toolbar.e lp = (Toolbar.e) customNavView.getLayoutParams();
            // Both dimensions wrap the content, whatever size the view was inflated with.
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.a = Gravity.BOTTOM | Gravity.START;
            view.setAllowCollapse(true);
        }
    }

    @Override
    public PropertyAnimator animateToVisibility(final int visibility, long duration) {
        PropertyAnimator animator = ViewUtils.animate(mToolbar);
        animator.alpha(visibility == View.VISIBLE ? 1f : 0f);
        animator.setDuration(duration);
        animator.setListener(new PropertyAnimatorListener() {
            public boolean mCanceled = false;

            @Override
            public void onAnimationStart(View view) {
                // Made visible at the start, so a fade-in is actually seen.
                mToolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(View view) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(View view) {
                // A cancelled animation skips the final visibility, so an interrupted fade-out
                // leaves the toolbar visible.
                if (!mCanceled) {
                    mToolbar.setVisibility(visibility);
                }
            }
        });
        return animator;
    }

    @Override
    public void dismissPopupMenus() {
    }
}
