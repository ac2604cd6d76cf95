/*
 * Footer click handler for PayHistoryAdapter that passes the click to the adapter's listener when
 * one is set.
 */
package com.fendatix.duoanmarket.adapter;

import android.view.View;

class PayFooterClickListener implements View.OnClickListener
{
    PayFooterClickListener(PayHistoryAdapter payHistoryAdapter)
    {
        adapter = payHistoryAdapter;
    }

    final PayHistoryAdapter adapter;
    @Override
    public void onClick(View v)
    {
        if( adapter.clickListener != null )
        {
            // Clicks are dropped while the footer status is 0 or 2; any other status forwards
            // them.
            if( adapter.footer.getStatus() != 0
                    && adapter.footer.getStatus() != 2 )
                adapter.clickListener.onClick(v);
        }
    }
}
