// Stand-in for Android-PickerView's options picker: a single-choice dialog; confirm calls back the chosen index.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder b;
    private List<T> items;
    private int selected;
    private AlertDialog dialog;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        b = builder;
        selected = builder.option1;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    public void setSelectOptions(int option1) {
        selected = option1;
    }

    public void show() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = items.get(i).toString();
        int[] chosen = {selected};
        dialog = new AlertDialog.Builder(b.context)
                .setTitle(b.titleText)
                .setSingleChoiceItems(labels, selected, (d, which) -> chosen[0] = which)
                .setPositiveButton(b.submitText, (d, w) -> {
                    selected = chosen[0];
                    // Passes 0 for the other two columns and a null view, while the library passes
                    // their indexes and the clicked view.
                    b.listener.onOptionsSelect(selected, 0, 0, null);
                })
                .setNegativeButton(b.cancelText, null)
                .create();
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
