/*
 * Mutable holder grouping a view, its container, a selected flag and data.
 */
package com.fendatix.duoanmarket.View;

import android.view.View;
import android.view.ViewGroup;

class ItemCache
{
    public View view;
    public ViewGroup container;
    public boolean selected;
    public Object data;
}
