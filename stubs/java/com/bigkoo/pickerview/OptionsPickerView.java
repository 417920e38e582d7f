// Stand-in for the Android-PickerView library (not served by any registry): a dialog with one
// NumberPicker over a list; submit reports the chosen index.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public static class Builder extends PickerDialog.Builder<Builder> {
        private final OnOptionsSelectListener listener;
        private int selectOption;
        private String label = "";

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setSelectOptions(int option) {
            selectOption = option;
            return this;
        }

        /** Only the first label is used, since there is one column. */
        public Builder setLabels(String label1, String label2, String label3) {
            label = label1;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder mBuilder;
    private List<?> mItems = new ArrayList<Object>();

    private OptionsPickerView(Builder builder) {
        mBuilder = builder;
    }

    public <T> void setPicker(List<T> items) {
        mItems = items;
    }

    public void show() {
        final Builder b = mBuilder;
        final int count = mItems.size();
        String[] names = new String[Math.max(count, 1)];
        names[0] = "";
        for (int i = 0; i < count; i++) {
            names[i] = String.valueOf(mItems.get(i));
        }
        final NumberPicker picker = PickerDialog.picker(b.context, 0, names.length - 1,
                Math.max(0, Math.min(b.selectOption, names.length - 1)));
        picker.setDisplayedValues(names);
        LinearLayout body = PickerDialog.row(b.context);
        PickerDialog.addColumn(body, picker, b.label);
        PickerDialog.show(b, body, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (count > 0) {
                            b.listener.onOptionsSelect(picker.getValue(), 0, 0, v);
                        }
                    }
                });
    }
}
