package com.mivorio.dev530702.app559216;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/*
	Use this class to switch different layouts in a single container view.
*/
public final class ViewReplacer
{
    /*
        Convenience routine to swap one view with a newly inflated layout,
        keeping its position in the parent.
    */
    public static View replaceView (final View oldView, final int newLayoutId)
    {
        // Returns null and changes nothing when oldView is null, no inflater is available, or
        // oldView has no parent.
        View newView = null;
        if (oldView != null)
        {
            LayoutInflater inflater = (LayoutInflater)oldView.getContext().getSystemService("layout_inflater");
            if (inflater != null)
            {
                final ViewGroup parent = (ViewGroup)oldView.getParent();
                if (parent != null)
                {
                    // The index is read before removal so the new view takes the same slot; a view
                    // at index 2 is replaced at index 2.
                    final int index = parent.indexOfChild(oldView);
                    parent.removeView(oldView);
                    // attachToRoot is false so the parent's layout params apply without attaching
                    // the view, and addView then places it.
                    newView = inflater.inflate(newLayoutId, parent, false);
                    parent.addView(newView, index);
                }
            }
        }
        return newView;
    }
}
