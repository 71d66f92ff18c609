/*
 * One listener serves a chooser view's default-activity button, its expand button, its popup list
 * and popup dismissal. It throws IllegalArgumentException for any other view or item type. Clicks
 * launch the intent that the data model returns for the chosen activity. A long press on the
 * default button enters default-selection mode, in which a list pick records the selection instead
 * of launching anything.
 */
package com.mivorio.dev530702.app559216;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class ChooserViewListener implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener
{

	@Override
	public final void onClick(View view)
	{
		if (view == chooserView.defaultActivityButton)
		{
			chooserView.dismissPopup();
			ResolveInfo info = chooserView.adapter.getDefaultActivity();
			// The default activity is mapped back to its index so chooseActivity can build its
			// intent.
			int index = chooserView.adapter.getDataModel().indexOfResolveInfo(info);
			Intent intent = chooserView.adapter.getDataModel().chooseActivity(index);
			if (intent != null)
			{
				chooserView.context.startActivity(intent);
			}
			return;
		}
		if (view == chooserView.expandButton)
		{
			chooserView.selectingDefaultActivity = false;
			ActivityChooserView.access$2500(chooserView, chooserView.initialActivityCount);
			return;
		} else
		{
			throw new IllegalArgumentException();
		}
	}

	@Override
	public final void onDismiss()
	{
		if (chooserView.onDismissListener != null)
		{
			chooserView.onDismissListener.onDismiss();
		}
		if (chooserView.provider != null)
		{
			chooserView.provider.subUiVisibilityChanged(false);
		}
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		switch (((ActivityChooserAdapter)adapterview.getAdapter()).getItemViewType(i))
		{
		default:
			throw new IllegalArgumentException();

		case 1: // '\001'
			// Item type 1 reopens the list with Integer.MAX_VALUE as the count instead of
			// dismissing the popup.
			ActivityChooserView.access$2500(chooserView, 0x7fffffff);
			return;

		case 0: // '\0'
			chooserView.dismissPopup();
			break;
		}
		if (chooserView.selectingDefaultActivity)
		{
			// Position 0 is not recorded while a default is being selected.
			if (i > 0)
			{
				chooserView.adapter.getDataModel().recordSelection(i);
			}
			return;
		}
		int j = i;
		if (!chooserView.adapter.isShowDefaultActivity())
		{
			// When the default activity is hidden from the list, positions shift by one, so row 0
			// launches activity 1.
			j = i + 1;
		}
		Intent intent = chooserView.adapter.getDataModel().chooseActivity(j);
		if (intent != null)
		{
			chooserView.context.startActivity(intent);
		}
	}

	@Override
	public final boolean onLongClick(View view)
	{
		if (view == chooserView.defaultActivityButton)
		{
			if (chooserView.adapter.getCount() > 0)
			{
				chooserView.selectingDefaultActivity = true;
				ActivityChooserView.access$2500(chooserView, chooserView.initialActivityCount);
			}
			// The long press is consumed even when the adapter is empty and nothing opens.
			return true;
		} else
		{
			throw new IllegalArgumentException();
		}
	}

	final ActivityChooserView chooserView;

	private ChooserViewListener(ActivityChooserView activitychooserview)
	{
		chooserView = activitychooserview;
	}

	ChooserViewListener(ActivityChooserView activitychooserview, byte b)
	{
		this(activitychooserview);
	}

}
