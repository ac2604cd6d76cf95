/*
 * ViewPager adapter whose page objects are the given Views themselves: instantiateItem adds
 * views.get(position) to the pager and returns it, isViewFromObject matches by identity, and
 * destroyItem removes that same view. The page count is views.size() at each call. saveState
 * returns null and restoreState ignores its input, so no page state survives.
 */
package com.fendatix.duoanmarket.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class PageViewsAdapter extends PagerAdapter
{
    public PageViewsAdapter(List views)
    {
        this.views =views;
    }
    public List views;
    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView((View)views.get(position));
    }

    @Override
    public void finishUpdate(View container)
    {

    }

    @Override
    public int getCount()
    {
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        ((ViewPager) container).addView((View)views.get(position), 0);

        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view==object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
    }

    @Override
    public Parcelable saveState()
    {
        return null;
    }

    @Override
    public void startUpdate(View container)
    {

    }
}
