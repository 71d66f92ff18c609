/*
 * Supplies the rows of a chooser popup list from a ChooserHistoryModel. Each activity row shows a
 * ResolveInfo's icon and label, and an optional "see all" row can follow them. getCount,
 * getItemViewType and getItem all read the same flags (showDefaultActivity, showAll,
 * maxActivityCount), so they must agree on how positions shift when the default activity is
 * hidden. Each setter calls notifyDataSetChanged only when a value really changes.
 * measureContentWidth lifts the row cap for a moment to measure every row, then puts it back.
 */
package com.mivorio.dev530702.app559216;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter for making the list items for the ActivityChooser's popup window.
 */
final class ActivityChooserAdapter extends BaseAdapter {

    /**
     * Owning view: it supplies the context for inflating rows, the model observer, and the isShown
     * check that decides whether to observe a model.
     */
    final ActivityChooserView chooserView;

    /**
     * The number of activities that can be shown in the popup window.
     */
    private int maxActivityCount;

    /**
     * Flag whether the default activity is always shown as the first item in the list of
     * launchers displayed in the activity chooser window.
     */
    private boolean showDefaultActivity;

    /**
     * Flag whether to highlight the default activity. Default is <code>false</code>.
     */
    private boolean highlightDefault;

    /**
     * Flag whether to show the see all option.
     */
    private boolean showAll;

    /**
     * The data model backing this adapter.
     */
    private ChooserHistoryModel dataModel;

    /**
     * Starts with a cap of four rows and the default activity shown; highlighting and the see-all
     * row start off.
     */
    private ActivityChooserAdapter(ActivityChooserView chooserView) {
        this.chooserView = chooserView;
        maxActivityCount = 4;
        showDefaultActivity = true;
    }

    /**
     * The byte argument is ignored; all setup happens in the private constructor.
     */
    ActivityChooserAdapter(ActivityChooserView chooserView, byte unused) {
        this(chooserView);
    }

    public final void setDataModel(ChooserHistoryModel dataModel) {
        // The old model is read through the view's adapter reference. Observers are swapped only
        // while the view is on screen, so a hidden view neither registers nor unregisters.
        final ChooserHistoryModel oldDataModel = chooserView.adapter.dataModel;
        // Does anybody be observing the data model?
        if (oldDataModel != null && chooserView.isShown()) {
            // Unregister from the old model.
            try{
                // An IllegalStateException from unregistering is swallowed, so the new model is
                // still installed.
                oldDataModel.unregisterObserver(chooserView.modelObserver);
            }catch(IllegalStateException e)
            {
                //Just in case we can't unregister
            }
        }

        // Update the model.
        this.dataModel = dataModel;
        // Register to observe the data model.
        if (dataModel != null && chooserView.isShown()) {
            dataModel.registerObserver(chooserView.modelObserver);
        }
        // The data set has changed.
        notifyDataSetChanged();
    }

    public final void setMaxActivityCount(int maxActivityCount) {
        // No refresh when the cap is unchanged.
        if (this.maxActivityCount != maxActivityCount) {
            this.maxActivityCount = maxActivityCount;
            notifyDataSetChanged();
        }
    }

    public final ResolveInfo getDefaultActivity() {
        return dataModel.getDefaultActivity();
    }

    public final void setShowDefaultActivity(boolean showDefaultActivity,
            boolean highlightDefault) {
        // Returns early when both flags already match, so repeated calls cause no list refresh.
        if (this.showDefaultActivity == showDefaultActivity &&
                this.highlightDefault == highlightDefault) {
            return;
        }
        this.showDefaultActivity = showDefaultActivity;
        this.highlightDefault = highlightDefault;
        notifyDataSetChanged();
    }

    public final boolean isShowDefaultActivity() {
        return showDefaultActivity;
    }

    public final int getMaxActivityCount() {
        return maxActivityCount;
    }

    public final ChooserHistoryModel getDataModel() {
        return dataModel;
    }

    public final void setShowAll(boolean showAll) {
        if (this.showAll != showAll) {
            this.showAll = showAll;
            notifyDataSetChanged();
        }
    }

    public final int getActivityCount() {
        return dataModel.getActivityCount();
    }

    @Override
    public final int getCount() {
        // Example: 6 activities with the default hidden, a cap of 4 and see-all on gives 6, then
        // 5, then min(5, 4) = 4, then 5 rows with see-all last.
        int count = dataModel.getActivityCount();

        // Hiding the default removes a row only when the model has a default activity.
        if (!showDefaultActivity && dataModel.getDefaultActivity() != null) {
            count--;
        }

        count = Math.min(count, maxActivityCount);

        if (showAll) {
            count++;
        }

        return count;
    }

    @Override
    public final Object getItem(int position) {
        switch (getItemViewType(position)) {
            case 0:
                // Skips the model's first entry to match the row dropped in getCount, so row 0
                // reads model activity 1.
                if (!showDefaultActivity && dataModel.getDefaultActivity() != null) {
                    position++;
                }
                return dataModel.getActivity(position);
            case 1:
                // The see-all row has no backing activity.
                return null;
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Only the last row is type 1, and only when showAll is set; every other row is an
        // activity row (type 0).
        return (showAll && position == getCount() - 1) ? 1 : 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 3;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        switch (type) {

            case 0:
                // A recycled view is reused only if it carries the activity row id; a see-all view
                // (id 1) is inflated afresh.
                if (convertView == null || convertView.getId() != R.id.abs__list_item) {
                    convertView = LayoutInflater.from(chooserView.getContext()).inflate(
                            R.layout.abs__activity_chooser_view_list_item, viewGroup, false);
                }

                final PackageManager packageManager = chooserView.context.getPackageManager();
                // Set the icon
                final ImageView iconView = (ImageView) convertView.findViewById(R.id.abs__icon);
                final ResolveInfo activity = (ResolveInfo) getItem(i);
                iconView.setImageDrawable(activity.loadIcon(packageManager));
                // Set the title.
                final TextView titleView = (TextView) convertView.findViewById(R.id.abs__title);
                titleView.setText(activity.loadLabel(packageManager));
                // Highlight the default.
                if (ActivityChooserView.SUPPORTS_ACTIVATED) {
                    // Only row 0 is activated, and only when the default is both shown and
                    // highlighted. Other rows are cleared because a recycled view may still be
                    // activated.
                    if (showDefaultActivity && i == 0 && highlightDefault) {
                        convertView.setActivated(true);
                    } else {
                        convertView.setActivated(false);
                    }
                }
                break;

            case 1:
                // The see-all view is tagged with id 1 so later calls recognise and reuse it. Its
                // text is set only when inflated, since a reused one already has it.
                if (convertView == null || convertView.getId() != 1){
                    convertView = LayoutInflater.from(chooserView.getContext()).inflate(
                            R.layout.abs__activity_chooser_view_list_item, viewGroup, false);
                    convertView.setId(1);
                    final TextView seeAllView = (TextView)  convertView.findViewById(R.id.abs__title);
                    seeAllView.setText(chooserView.context.getString(
                            R.string.activity_chooser_view_see_all));
                }
                break;

            default:
                throw new IllegalArgumentException();
        }

        return convertView;
    }

    public final int measureContentWidth() {
        /*
         * Measure all items, not only the ones the maximum count lets through.
         */
        final int oldMaxActivityCount = maxActivityCount;
        // With the cap lifted, getCount returns every row, so the result fits the widest possible
        // row.
        maxActivityCount = Integer.MAX_VALUE;

        int contentWidth = 0;
        View itemView = null;
        // Mode 0 is MeasureSpec.UNSPECIFIED, letting each row report its natural width.
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        final int count = getCount();
        for (int i = 0; i < count; i++) {
            // The view from the previous step is passed back in for reuse, and a null parent is
            // used since nothing is attached.
            itemView = getView(i, itemView, null);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            contentWidth = Math.max(contentWidth, itemView.getMeasuredWidth());
        }

        // The cap is restored without a refresh, because the list was never notified of the
        // temporary value.
        maxActivityCount = oldMaxActivityCount;

        return contentWidth;
    }
}
