/*
 * Opens a date picker seeded from one of the footprint page's two date rows and hands the chosen
 * date back through FootprintDateSetListener.
 */
package com.fendatix.duoanmarket.View;

import android.app.DatePickerDialog;
import android.view.View;

import com.fendatix.duoanmarket.R;

class FootprintDatePickerListener implements View.OnClickListener
{
    public FootprintDatePickerListener( FootprintView footprintView, FootprintPageHolder holder )
    {
        this.footprintView = footprintView;
        this.holder = holder;
    }
    final FootprintView footprintView;
    FootprintPageHolder holder;
    @Override
    public void onClick(View v)
    {
        int year,month,day;
        // The start-time view selects the start fields, and any other clicked view uses the end
        // fields. Each field must hold an integer or parseInt throws.
        if ( v.getId() == R.id.id_start_time )
        {
            year = Integer.parseInt( holder.startYearView.getText().toString() );
            month = Integer.parseInt(holder.startMonthView.getText().toString());
            day = Integer.parseInt( holder.startDayView.getText().toString() );
        }else
        {
            year = Integer.parseInt( holder.endYearView.getText().toString() );
            month = Integer.parseInt(holder.endMonthView.getText().toString());
            day = Integer.parseInt( holder.endDayView.getText().toString() );
        }
        // The fields hold months 1 to 12 but the dialog counts from 0, so a field of 3 opens at
        // index 2.
        DatePickerDialog dialog = new DatePickerDialog( footprintView.context, new FootprintDateSetListener(this,v), year, month-1, day );
        dialog.show();
    }
}
