package com.synevio.mycity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.synevio.mycity.activity.DashboardActivity;

import java.util.ArrayList;
import java.util.List;

/** What the catalogue tests read off the dashboard's screens. */
abstract class CatalogueScreens extends AppTest {

    /** The toolbar's item (the menu is built anew when the notification count comes). */
    static MenuItem toolbar(DashboardActivity dashboard, int id) {
        idle();
        return ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** The row at position, once the list has it. */
    static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The product names a list of thumbnails shows, in order. */
    static List<String> names(RecyclerView list) {
        row(list, 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.textProductNamePTA));
        }
        return names;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }
}
