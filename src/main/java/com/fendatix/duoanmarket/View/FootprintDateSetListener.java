/*
 * Writes a date chosen in the dialog back into the footprint row whose view opened it, through the
 * holder of the parent picker listener.
 */
package com.fendatix.duoanmarket.View;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.fendatix.duoanmarket.R;

class FootprintDateSetListener implements DatePickerDialog.OnDateSetListener
{
    final View view;
    final FootprintDatePickerListener parent;

    FootprintDateSetListener(FootprintDatePickerListener parent, View view )
    {
        this.parent = parent;
        this.view = view;
    }
    @Override
    public void onDateSet( DatePicker p1, int year, int month, int day)
    {
        // This is the same id test as the opener's, so the date lands in the row it was read from.
        if ( view.getId() == R.id.id_start_time )
        {
            parent.holder.startYearView.setText(year+"");
            // The dialog's month is 0-based, so adding 1 turns 0 into the field's 1.
            parent.holder.startMonthView.setText( (month+1)+"" );
            parent.holder.startDayView.setText( ""+day );
        }else
        {
            parent.holder.endYearView.setText(year+"");
            parent.holder.endMonthView.setText( (month+1)+"" );
            parent.holder.endDayView.setText( ""+day );
        }
    }
}
