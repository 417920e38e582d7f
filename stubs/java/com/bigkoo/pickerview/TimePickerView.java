// Stand-in for the Android-PickerView library (not served by any registry): a dialog with one
// NumberPicker per enabled date/time field; submit reports the Date built from them.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    public static class Builder extends PickerDialog.Builder<Builder> {
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        /** {year, month, day, hours, minutes, seconds}: which fields get a picker. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours,
                                String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder mBuilder;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        final Builder b = mBuilder;
        Calendar start = b.date != null ? b.date : Calendar.getInstance();
        // Month is shown 1-12; fields without a picker keep the start date (year, month, day)
        // or become 0 (hour, minute, second).
        final int[] values = new int[FIELDS.length];
        final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        LinearLayout body = PickerDialog.row(b.context);
        for (int i = 0; i < FIELDS.length; i++) {
            int shown = start.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            values[i] = i < 3 ? shown : 0;
            if (i < b.type.length && b.type[i]) {
                pickers[i] = PickerDialog.picker(b.context, MIN[i], MAX[i], shown);
                PickerDialog.addColumn(body, pickers[i], b.labels[i]);
            }
        }
        PickerDialog.show(b, body, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int[] f = values.clone();
                        for (int i = 0; i < FIELDS.length; i++) {
                            if (pickers[i] != null) {
                                f[i] = pickers[i].getValue();
                            }
                        }
                        Calendar c = Calendar.getInstance();
                        c.clear();
                        c.set(f[0], f[1] - 1, 1, f[3], f[4], f[5]);
                        // Day 31 in a shorter month becomes that month's last day.
                        c.set(Calendar.DAY_OF_MONTH,
                                Math.min(f[2], c.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        b.listener.onTimeSelect(c.getTime(), v);
                    }
                });
    }
}
