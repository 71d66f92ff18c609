/*
 * Builds the share widget from an inflated layout that holds a default-target button and an expand
 * button, fed by an adapter over a ChooserHistoryModel. refreshChooser keeps both buttons in step
 * with the adapter, and showPopupUnchecked sizes and shows a modal list popup anchored to this
 * view; that popup is created lazily. setModel must supply a model before any popup is shown, and
 * the model observer is registered only while the view is attached to a window. A global layout
 * listener is held for as long as the popup is up, so onLayout can re-fit a showing popup.
 */
package com.mivorio.dev530702.app559216;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.actionbarsherlock.internal.widget.IcsListPopupWindow;
import com.actionbarsherlock.view.ActionProvider;

/**
 * The share button of the action bar: a default button that starts the most used share target at
 * once, and an expand button that lists the targets in a popup (the first initialActivityCount,
 * then "see all"). A long press on the default button picks a new default.
 */
final class ActivityChooserView extends ViewGroup {
    static final boolean SUPPORTS_ACTIVATED = Build.VERSION.SDK_INT >= 11;

    final Context context;
    /**
     * Feeds both the popup rows and refreshChooser; its data model is the one passed to setModel.
     */
    final ActivityChooserAdapter adapter = new ActivityChooserAdapter(this, (byte) 0);
    /**
     * Registered on the data model in onAttachedToWindow and removed in onDetachedFromWindow, so a
     * detached view no longer hears model changes.
     */
    final DataSetObserver modelObserver = new ChooserDataObserver(this);
    /**
     * One listener serves the default button's clicks and long clicks, the expand button's clicks,
     * and the popup's item clicks and dismissal.
     */
    private final ChooserViewListener listener = new ChooserViewListener(this, (byte) 0);
    /**
     * Added to the view tree observer each time showPopupUnchecked runs, and removed on dismissal
     * or detachment.
     */
    private final ChooserLayoutListener layoutListener = new ChooserLayoutListener(this);
    private final View content;
    final FrameLayout defaultActivityButton;
    private final ImageView defaultActivityImage;
    final FrameLayout expandButton;
    private final ImageView expandImage;
    private final int popupMaxWidth;
    /**
     * Null until getListPopupWindow first needs it.
     */
    private IcsListPopupWindow popup;
    ActionProvider provider;
    PopupWindow.OnDismissListener onDismissListener;
    /**
     * showPopup clears this; while it is true, showPopupUnchecked lists the default target in the
     * popup as well.
     */
    boolean selectingDefaultActivity;
    int initialActivityCount = 4;
    /**
     * showPopup refuses to open a popup while this is false.
     */
    private boolean attached;

    ActivityChooserView(Context context) {
        super(context);
        this.context = context;
        // Inflated straight into this view; the ids looked up below come from that layout.
        LayoutInflater.from(context).inflate(R.layout.abs__activity_chooser_view, this, true);
        content = findViewById(R.id.abs__activity_chooser_view_content);
        defaultActivityButton = (FrameLayout) findViewById(R.id.abs__default_activity_button);
        defaultActivityButton.setOnClickListener(listener);
        defaultActivityButton.setOnLongClickListener(listener);
        defaultActivityImage = (ImageView) defaultActivityButton.findViewById(R.id.abs__image);
        expandButton = (FrameLayout) findViewById(R.id.abs__expand_activities_button);
        expandButton.setOnClickListener(listener);
        expandImage = (ImageView) expandButton.findViewById(R.id.abs__image);
        // A second observer watches the adapter itself, apart from modelObserver, which watches
        // the model.
        adapter.registerDataSetObserver(new ChooserDataObserver2(this));
        // Example: a display 720 pixels wide gives 360, so the cap is 360 unless the preference
        // dialog width dimension is larger.
        popupMaxWidth = Math.max(context.getResources().getDisplayMetrics().widthPixels / 2,
                context.getResources().getDimensionPixelSize(R.dimen.abs__config_prefDialogWidth));
    }

    void setModel(ChooserHistoryModel model) {
        adapter.setDataModel(model);
        // A showing popup is closed and reopened so it lists the new model's targets; reopening
        // goes through showPopup, which resets the limit to initialActivityCount and clears
        // selectingDefaultActivity.
        if (isShowingPopup()) {
            dismissPopup();
            showPopup();
        }
    }

    void setExpandActivityOverflowButtonDrawable(Drawable drawable) {
        expandImage.setImageDrawable(drawable);
    }

    void setProvider(ActionProvider provider) {
        this.provider = provider;
    }

    boolean showPopup() {
        // Returns false with no change when a popup is already up or the view is detached, and
        // true once it has asked for a popup.
        if (isShowingPopup() || !attached) {
            return false;
        }
        selectingDefaultActivity = false;
        showPopupUnchecked(initialActivityCount);
        return true;
    }

    /**
     * Shows at most maxActivityCount targets (Integer.MAX_VALUE for all); when more remain, the
     * last row becomes "see all". The default target is left out of the list while its button is
     * shown, unless a new default is being picked.
     */
    void showPopupUnchecked(int maxActivityCount) {
        // Throws IllegalStateException before any other step when setModel never supplied a model.
        if (adapter.getDataModel() == null) {
            throw new IllegalStateException("No data model. Did you call #setModel?");
        }
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        boolean defaultShown = defaultActivityButton.getVisibility() == VISIBLE;
        int activityCount = adapter.getActivityCount();
        // Integer.MAX_VALUE is tested first because adding one to it would overflow. Example: a
        // request for 4 with the default button shown allows 5; 7 targets exceed that, so "see
        // all" goes on and the limit becomes 3. With 5 targets the limit stays 4.
        if (maxActivityCount != Integer.MAX_VALUE && activityCount > maxActivityCount + (defaultShown ? 1 : 0)) {
            adapter.setShowAll(true);
            adapter.setMaxActivityCount(maxActivityCount - 1);
        } else {
            adapter.setShowAll(false);
            adapter.setMaxActivityCount(maxActivityCount);
        }
        IcsListPopupWindow window = getListPopupWindow();
        // When the popup is already showing, as when onLayout calls in, only the counts above
        // change; the default-target choice, the width and show() apply only when opening.
        if (!window.isShowing()) {
            if (selectingDefaultActivity || !defaultShown) {
                adapter.setShowDefaultActivity(true, defaultShown);
            } else {
                adapter.setShowDefaultActivity(false, false);
            }
            // Example: content measuring 500 pixels against a cap of 360 gives a popup 360 wide.
            window.setContentWidth(Math.min(adapter.measureContentWidth(), popupMaxWidth));
            window.show();
            if (provider != null) {
                provider.subUiVisibilityChanged(true);
            }
        }
    }

    boolean dismissPopup() {
        // Returns true whether or not a popup was up; the layout listener is removed only when one
        // was.
        if (isShowingPopup()) {
            getListPopupWindow().dismiss();
            getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        return true;
    }

    boolean isShowingPopup() {
        return popup != null && popup.isShowing();
    }

    IcsListPopupWindow getListPopupWindow() {
        // Created once and then reused: modal, anchored to this view, with listener taking item
        // clicks and dismissal.
        if (popup == null) {
            popup = new IcsListPopupWindow(getContext());
            popup.setAdapter(adapter);
            popup.setAnchorView(this);
            popup.setModal(true);
            popup.setOnItemClickListener(listener);
            popup.setOnDismissListener(listener);
        }
        return popup;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A model set after attachment is not registered here.
        if (adapter.getDataModel() != null) {
            adapter.getDataModel().registerObserver(modelObserver);
        }
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter.getDataModel() != null) {
            adapter.getDataModel().unregisterObserver(modelObserver);
        }
        // Detaching also closes the popup and blocks showPopup until the view is attached again.
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        dismissPopup();
        attached = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without the default button, the content is measured at exactly the offered height, so
        // the expand button alone fills it.
        if (defaultActivityButton.getVisibility() != VISIBLE) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(content.getMeasuredWidth(), content.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The content fills the full bounds; a showing popup is re-fitted with the adapter's
        // current limit.
        content.layout(0, 0, right - left, bottom - top);
        if (isShowingPopup()) {
            showPopupUnchecked(adapter.getMaxActivityCount());
        }
    }

    /**
     * The expand button is enabled while there is something to list; the default button shows the
     * top target's icon while there is one.
     */
    static void refreshChooser(ActivityChooserView view) {
        // The expand button is usable whenever the adapter has any row; the default button's image
        // is the adapter's default target's icon, loaded through the package manager.
        view.expandButton.setEnabled(view.adapter.getCount() > 0);
        if (view.adapter.getActivityCount() > 0) {
            view.defaultActivityButton.setVisibility(VISIBLE);
            ResolveInfo activity = view.adapter.getDefaultActivity();
            view.defaultActivityImage.setImageDrawable(activity.loadIcon(view.context.getPackageManager()));
        } else {
            view.defaultActivityButton.setVisibility(GONE);
        }
    }

    /**
     * Other names for showPopupUnchecked, isShowingPopup and getListPopupWindow.
     */
    static void access$2500(ActivityChooserView view, int maxActivityCount) { view.showPopupUnchecked(maxActivityCount); }
    boolean c() { return isShowingPopup(); }
    IcsListPopupWindow f() { return getListPopupWindow(); }
}
