package com.prirarix.ebus.appoint;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirarix.ebus.SettingsManager;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Small helpers for driving the appointment screens: texts, list rows and the option pickers. */
final class Ui {

    private Ui() {
    }

    /**
     * Chooses the city as the app keeps it: a file on the SD card, so the card must be there
     * (Robolectric reports none by default, and then the app writes nothing).
     */
    static void city(String name) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingsManager.getInstance().setCity(name);
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Row texts of a list (header rows included), one joined string per row. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(String.join(" ", texts(a.getView(i, null, list))));
        }
        return out;
    }

    /** Taps the first row whose texts contain the given text. */
    static void clickRow(ListView list, String text) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            if (String.join(" ", texts(row)).contains(text)) {
                list.performItemClick(row, i, a.getItemId(i));
                return;
            }
        }
        fail("no row with " + text + " in " + rows(list));
    }

    /** The open option picker's columns. */
    static List<ListView> pickerColumns() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no picker open", d);
        List<ListView> out = new ArrayList<>();
        lists(d.getWindow().getDecorView(), out);
        return out;
    }

    /** The options the open picker lists in its first column. */
    static List<String> pickerOptions() {
        return rows(pickerColumns().get(0));
    }

    /** Picks one option per column by its text; a picker with several columns is confirmed with 确定. */
    static void pick(String... choices) {
        List<ListView> columns = pickerColumns();
        for (int i = 0; i < choices.length; i++) {
            clickRow(columns.get(i), choices[i]);
        }
        if (choices.length > 1) {
            button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        }
    }

    /** Picks the first option of every column and confirms. */
    static void pickFirst() {
        for (ListView column : pickerColumns()) {
            column.performItemClick(column.getAdapter().getView(0, null, column), 0, 0);
        }
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    /** The texts the latest dialog shows. */
    static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Presses a button of the latest (support) alert dialog. */
    static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void lists(View v, List<ListView> out) {
        if (v instanceof ListView && v.getParent() != null) {
            out.add((ListView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The added fragment of this class, searched through the child fragment managers too. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        return find(activity.getSupportFragmentManager(), cls);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.isAdded()) {
                return cls.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
