/*
 * Passes a footer click on to the adapter's clickListener. The footer's status is read afresh at
 * each click, and nothing happens when no listener is set or the status is 0 or 2.
 */
package com.fendatix.duoanmarket.adapter;

import android.view.View;

class LimitTaskFooterClickListener implements View.OnClickListener
{
    LimitTaskFooterClickListener(LimitTaskAdapter limitTaskAdapter)
    {
        adapter = limitTaskAdapter;
    }

    final LimitTaskAdapter adapter;
    @Override
    public void onClick(View v)
    {
        if( adapter.clickListener != null )
        {
            if( adapter.footer.getStatus() != 0
                    && adapter.footer.getStatus() != 2 )
                adapter.clickListener.onClick(v);
        }
    }
}
