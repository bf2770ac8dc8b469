/*
 * A dialog that shows a flat list of rows built from the picker's data and turns a row tap into a
 * pick, a location request, or nothing. Each row is an Object array of view type, label and city.
 * buildRows rebuilds the whole list whenever the search keyword or the location state changes,
 * then refreshes the adapter and the empty view. With no keyword it shows the location row, the
 * hot cities and every city grouped by section letter; with a keyword it shows only matching
 * cities. A location request expects locationChanged to be called back with the result.
 */
package com.dormelor.citypicker;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.citypicker.model.CityInfo;
import com.dormelor.citypicker.model.CityItem;
import com.dormelor.citypicker.model.HotCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 城市选择对话框
 */
public class CityPickerDialogFragment extends DialogFragment {
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_LOCATION = 1;
    private static final int TYPE_CITY = 2;

    private List<HotCity> hotCities = new ArrayList<>();
    private List<CityItem> allCities = new ArrayList<>();
    private CityInfo locatedCity;
    private int locateState = CityPicker.SUCCESS;
    private CityPickerListener listener;
    /**
     * Rebuilt from scratch by buildRows. The index of a row here equals its adapter position,
     * which onRowClick and the listener's position depend on.
     */
    private final List<Object[]> rows = new ArrayList<>();   // {type, text, city}
    private RowAdapter adapter;
    private View emptyView;
    /**
     * Trimmed search text; an empty keyword means the grouped browsing view.
     */
    private String keyword = "";

    public void setData(List<HotCity> hotCities, List<CityItem> allCities, CityInfo locatedCity, CityPickerListener listener) {
        this.hotCities = hotCities;
        // Copying lets the sort leave the caller's list in its own order.
        this.allCities = new ArrayList<>(allCities);
        // Sorting by pinyin puts cities with the same first letter next to each other, so
        // buildRows gives each letter one header. Example: beijing, Chengdu, baoding sort to
        // baoding, beijing, Chengdu, which gives a B header and then a C header.
        Collections.sort(this.allCities, (a, b) -> a.getPinyin().compareToIgnoreCase(b.getPinyin()));
        this.locatedCity = locatedCity;
        // A missing located city starts in FAILURE, so the row shows the failed text and a tap on
        // it asks the listener to locate again.
        this.locateState = locatedCity == null ? CityPicker.FAILURE : CityPicker.SUCCESS;
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.CityPickerStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cp_dialog_city_picker, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.cp_city_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RowAdapter();
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.cp_empty_view);
        EditText searchBox = view.findViewById(R.id.cp_search_box);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a query of only spaces returns to the browsing view.
                keyword = s.toString().trim();
                buildRows();
            }
        });
        // Clearing the box fires afterTextChanged, which empties the keyword and rebuilds the
        // browsing rows.
        view.findViewById(R.id.cp_clear_all).setOnClickListener(v -> searchBox.setText(""));
        view.findViewById(R.id.cp_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        // The first build runs after the adapter and the empty view exist, so it fills both.
        buildRows();
        return view;
    }

    /**
     * 定位结果
     */
    public void locationChanged(CityInfo city, int state) {
        // Can arrive before the view exists; buildRows then skips the null adapter and empty view,
        // and onCreateView builds the rows again later.
        locatedCity = city;
        locateState = state;
        buildRows();
    }

    private void buildRows() {
        rows.clear();
        if (keyword.isEmpty()) {
            // LOCATING shows the locating text whatever the city is; SUCCESS with a non-null city
            // shows its name; anything else shows the failed text, including SUCCESS with a null
            // city.
            String location = locateState == CityPicker.LOCATING ? getString(R.string.cp_locating)
                    : locateState == CityPicker.SUCCESS && locatedCity != null ? locatedCity.getName() : getString(R.string.cp_locate_failed);
            // While browsing, the header and the location row always come first, so the location
            // row sits at position 1; GuidePageTest clicks that child to retry.
            rows.add(new Object[]{TYPE_SECTION, "当前定位", null});
            rows.add(new Object[]{TYPE_LOCATION, location, locatedCity});
            // An empty hot-city list adds no header at all.
            if (!hotCities.isEmpty()) {
                rows.add(new Object[]{TYPE_SECTION, "热门城市", null});
                for (HotCity city : hotCities) {
                    rows.add(new Object[]{TYPE_CITY, city.getName(), city});
                }
            }
            // section starts as null, so the first city always opens a header. getSection never
            // returns null, so calling equals on it is always possible.
            String section = null;
            for (CityItem city : allCities) {
                if (!city.getSection().equals(section)) {
                    section = city.getSection();
                    rows.add(new Object[]{TYPE_SECTION, section, null});
                }
                rows.add(new Object[]{TYPE_CITY, city.getName(), city});
            }
        } else {
            // The name is matched case-sensitively on the raw keyword, and pinyin
            // case-insensitively through k. Example: Chengdu matches pinyin chengdu. Search
            // results contain no headers, hot cities or location row, so the first match is
            // position 0.
            String k = keyword.toLowerCase(Locale.ROOT);
            for (CityItem city : allCities) {
                if (city.getName().contains(keyword) || city.getPinyin().toLowerCase(Locale.ROOT).contains(k)) {
                    rows.add(new Object[]{TYPE_CITY, city.getName(), city});
                }
            }
        }
        if (emptyView != null) {
            // Browsing always has at least two rows, so the empty view can appear only when a
            // search matches nothing.
            emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (adapter != null) {
            // A full refresh, because consecutive builds can share no rows at all.
            adapter.notifyDataSetChanged();
        }
    }

    private void onRowClick(int position) {
        Object[] row = rows.get(position);
        // Section rows match neither branch, so tapping a header does nothing.
        if ((int) row[0] == TYPE_LOCATION) {
            // Without a successful location, a tap switches the row to the locating text and asks
            // the listener to locate. This also happens while a location is already in progress,
            // since LOCATING is not SUCCESS.
            if (locatedCity == null || locateState != CityPicker.SUCCESS) {
                locateState = CityPicker.LOCATING;
                buildRows();
                if (listener != null) {
                    listener.onLocate();
                }
                return;
            }
            // The located city is wrapped as a CityItem with empty pinyin, so the listener always
            // receives a CityItem; its section is #.
            pick(position, new CityItem(locatedCity.getName(), "", locatedCity.getCode()));
        } else if ((int) row[0] == TYPE_CITY) {
            // Each city row holds a HotCity or a CityItem, and both are CityItem, so the cast
            // holds.
            pick(position, (CityItem) row[2]);
        }
    }

    /**
     * position is the row index, which counts headers and the location row; it is not an index
     * into either city list.
     */
    private void pick(int position, CityItem city) {
        dismiss();
        if (listener != null) {
            listener.onPick(position, city);
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The stored row type serves as the view type, so header views are recycled only for
            // headers.
            return (int) rows.get(position)[0];
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Location rows and city rows share the default item layout; only headers use another.
            int layout = viewType == TYPE_SECTION ? R.layout.cp_list_item_section : R.layout.cp_list_item_default_layout;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            // An empty anonymous holder is enough, because binding looks up the text view each
            // time.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView name = holder.itemView.findViewById(R.id.cp_list_item_name);
            name.setText((String) rows.get(position)[1]);
            // The position is read when the click happens, not captured at bind time, so a row
            // moved by a rebuild reports its current index.
            holder.itemView.setOnClickListener(v -> onRowClick(holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
