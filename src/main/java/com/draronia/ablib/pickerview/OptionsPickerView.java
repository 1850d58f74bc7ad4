/*
 * Builds the whole dialog in code once, then setPicker decides how many of the three prebuilt
 * ListViews are attached. The selected array is the only selection state: select and
 * setSelectOptions write it, showColumn rebuilds a column's adapter from the indices of the
 * columns before it, and confirm dismisses the dialog and reports the three indices to the
 * listener. setPicker must run before show, since no column has an adapter until then.
 */
package com.draronia.ablib.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog with a title, one or three option columns (lists), a float-time check box
 * (only after acceptFloatTime) and a cancel/confirm bar. With one column, tapping an option
 * picks it at once, which is how a picker without the bottom bar is used. With three linked
 * columns, the second and third lists follow the choice in the column before.
 */
public class OptionsPickerView<T> {

    /**
     * Receives indices, not items; with one column the last two keep what setSelectOptions stored,
     * which is 0 after setPicker.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Dialog dialog;
    private final TextView titleView;
    private final LinearLayout columnsView;
    private final CheckBox floatView;
    private final LinearLayout bottomView;
    /**
     * All three columns exist from the start; setPicker only changes which of them are attached.
     */
    private final ListView[] columns = new ListView[3];
    private final int[] selected = new int[3];
    private int columnCount;

    private ArrayList<T> options1;
    private ArrayList<ArrayList<T>> options2;
    private ArrayList<ArrayList<ArrayList<T>>> options3;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        columnsView = new LinearLayout(context);
        // Height 0 with weight 1 lets the columns fill whatever the title, check box and bottom
        // bar leave.
        root.addView(columnsView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        for (int i = 0; i < columns.length; i++) {
            // Copied to a final local so each click listener knows its own column.
            final int column = i;
            columns[i] = new ListView(context);
            columns[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            columns[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(column, position);
                    // A single column leaves nothing more to choose, so a tap confirms at once.
                    if (columnCount == 1) {
                        confirm();
                    }
                }
            });
        }

        floatView = new CheckBox(context);
        floatView.setText("接受浮动");
        floatView.setVisibility(View.GONE);
        root.addView(floatView);

        bottomView = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned later in this constructor; a click can only come once the
                // dialog is shown, by which time it is set.
                dialog.dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        bottomView.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottomView.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bottomView);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // The dialog takes the full width and half the screen height, anchored to the bottom.
        int height = context.getResources().getDisplayMetrics().heightPixels / 2;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * One column.
     */
    public void setPicker(ArrayList<T> options) {
        setPicker(options, null, null, false);
    }

    /**
     * Three columns: options2.get(i) belongs to options1.get(i), and options3.get(i).get(j) to
     * options2.get(i).get(j). Only linked columns are supported; the flag is kept for callers.
     */
    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
            ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        // A null options2 means one column; otherwise options3 must be non-null too, because
        // showColumn reads it for the third column.
        columnCount = options2 == null ? 1 : 3;
        columnsView.removeAllViews();
        for (int i = 0; i < columnCount; i++) {
            columnsView.addView(columns[i], new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Resets every column to its first option and builds the adapters.
        setSelectOptions(0, 0, 0);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        // Left-to-right order matters: column 1 reads selected[0] and column 2 reads both, so (2,
        // 1, 0) lists options2.get(2) and options3.get(2).get(1). An index out of range makes the
        // ArrayList get throw.
        for (int i = 0; i < columnCount; i++) {
            showColumn(i);
        }
    }

    /**
     * Marks the option in one column and, for linked columns, restarts the ones after it.
     */
    private void select(int column, int position) {
        selected[column] = position;
        // Tapping column 0 at position 3 gives selected [3, 0, 0] and rebuilds columns 1 and 2
        // from options2.get(3); tapping the last column rebuilds nothing.
        for (int i = column + 1; i < columnCount; i++) {
            selected[i] = 0;
            showColumn(i);
        }
    }

    private void showColumn(int column) {
        List<T> items;
        if (column == 0) {
            items = options1;
        } else if (column == 1) {
            items = options2.get(selected[0]);
        } else {
            items = options3.get(selected[0]).get(selected[1]);
        }
        ListView listView = columns[column];
        // A new adapter each time; ArrayAdapter shows each item's toString.
        listView.setAdapter(new ArrayAdapter<T>(listView.getContext(),
                android.R.layout.simple_list_item_single_choice, items));
        // Checks the row and scrolls it into view, so a preset choice is visible when the dialog
        // opens.
        listView.setItemChecked(selected[column], true);
        listView.setSelection(selected[column]);
    }

    private void confirm() {
        // Dismisses first; with no listener set, the choice is only closed and not reported.
        dialog.dismiss();
        if (listener != null) {
            listener.onOptionsSelect(selected[0], selected[1], selected[2]);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * Shows or hides the cancel/confirm bar (View.VISIBLE, View.GONE).
     */
    public void setBottomViewVisibility(int visibility) {
        // Hiding it suits one column only: with three columns, only the confirm button reports a
        // choice.
        bottomView.setVisibility(visibility);
    }

    /**
     * Shows the float-time check box, checked as given; read it back with isClick().
     */
    public void acceptFloatTime(boolean accept) {
        // Nothing in this class hides the box again once it is shown.
        floatView.setVisibility(View.VISIBLE);
        floatView.setChecked(accept);
    }

    public boolean isClick() {
        // Reads the box's current state, which still holds after the dialog is dismissed.
        return floatView.isChecked();
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
