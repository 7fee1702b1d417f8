/*
 * Bottom dialog that walks the user down a province, city, district, street tree loaded once from
 * a raw JSON resource. level marks the current tab. select stores the clicked item at that level
 * and clears deeper choices; it then either moves one level down, or reports all four choices to
 * the listener when areaLevel is reached or the next level is empty. refresh redraws the tabs and
 * refills the list after every change and on start. Tapping an earlier tab only changes level, so
 * deeper choices stay until a new pick clears them.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fenrelio.salesgod.R;

/**
 * 地区选择（省、市、区县、街道），数据来自 res/raw/address.json。选完 areaLevel 级（或下一级没有数据）时
 * 回调 OnAddressSelectedListener。颜色参数都是颜色资源 id。
 */
public class AddressPickerDialog extends Dialog {

    public interface OnDialogCloseListener {
        void onClose();
    }

    /**
     * Parsed from res/raw/address.json. When reading throws IOException it becomes an empty list,
     * leaving nothing to pick at the first level.
     */
    public List<Province> provinces;
    /**
     * Number of levels to pick before reporting. With 2, picking a city at level 1 gives 2 >= 2,
     * so the result is reported with district and street null.
     */
    public int areaLevel = 4;
    /** 当前所选级别: 0 省, 1 市, 2 区县, 3 街道 */
    public int level;
    public Province province;
    public City city;
    public District district;
    public Street street;
    /**
     * Hold resolved color ints; the setters take resource ids and convert them with ContextCompat.
     */
    public int indicatorColor, textSelectedColor, textUnselectedColor;
    public OnAddressSelectedListener onAddressSelectedListener;
    public OnDialogCloseListener onDialogCloseListener;
    public TextView[] tabs;
    public View[] indicators;
    public ListView lvArea;

    public AddressPickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_address_picker);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The selected text and the indicator start out in the same app color.
        indicatorColor = textSelectedColor = ContextCompat.getColor(context, R.color.color_app_basic);
        textUnselectedColor = ContextCompat.getColor(context, R.color.color_333333);
        // The stream is read as UTF-8 and closed by try-with-resources.
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.address), "UTF-8")) {
            provinces = Arrays.asList(new Gson().fromJson(reader, Province[].class));
        } catch (IOException e) {
            provinces = new ArrayList<>();
        }
        tabs = new TextView[]{findViewById(R.id.tv_tab_0), findViewById(R.id.tv_tab_1), findViewById(R.id.tv_tab_2), findViewById(R.id.tv_tab_3)};
        indicators = new View[]{findViewById(R.id.v_indicator_0), findViewById(R.id.v_indicator_1), findViewById(R.id.v_indicator_2), findViewById(R.id.v_indicator_3)};
        lvArea = findViewById(R.id.lv_area);
        // Each tab jumps to its level without clearing any choice. tabLevel is a final copy of i
        // because the lambda cannot capture the changing loop variable.
        for (int i = 0; i < tabs.length; i++) {
            final int tabLevel = i;
            tabs[i].setOnClickListener(v -> {
                level = tabLevel;
                refresh();
            });
        }
        // position indexes the list that refresh built from options(level), so it matches the
        // current level.
        lvArea.setOnItemClickListener((parent, view, position, id) -> select(position));
        // Close reports onCancel first; an OnDialogCloseListener then decides what happens, and
        // without one the dialog dismisses itself.
        findViewById(R.id.tv_close).setOnClickListener(v -> {
            if (onAddressSelectedListener != null) onAddressSelectedListener.onCancel();
            if (onDialogCloseListener != null) onDialogCloseListener.onClose();
            else dismiss();
        });
    }

    public void setAreaLevel(int areaLevel) {
        this.areaLevel = areaLevel;
    }

    public void setIndicatorColor(int colorRes) {
        indicatorColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void setTextSelectedColor(int colorRes) {
        textSelectedColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void setTextUnselectedColor(int colorRes) {
        textUnselectedColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.onAddressSelectedListener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        this.onDialogCloseListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the dialog is shown, so choices left from an earlier showing appear
        // again.
        refresh();
    }

    /** 选中当前级别的第 position 项: 下级清空，然后进入下一级或回调结果 */
    public void select(int position) {
        // Deeper fields are nulled so that a newly picked province is never reported with a city,
        // district or street belonging to another province.
        if (level == 0) {
            province = provinces.get(position);
            city = null;
            district = null;
            street = null;
        } else if (level == 1) {
            city = province.cities.get(position);
            district = null;
            street = null;
        } else if (level == 2) {
            district = city.districts.get(position);
            street = null;
        } else {
            street = district.streets.get(position);
        }
        // With areaLevel 4, picking a province at level 0 checks whether 1 >= 4 (false), then
        // whether it has cities. With cities, level becomes 1; with a null or empty city list, the
        // result is reported at once with city, district and street null.
        if (level + 1 >= areaLevel || options(level + 1).isEmpty()) {
            if (onAddressSelectedListener != null) {
                onAddressSelectedListener.onAddressSelected(province, city, district, street);
            }
        } else {
            level++;
        }
        // Runs in both branches, so after a report the list still shows the last level and a
        // different item can be picked.
        refresh();
    }

    /** 某一级别可选的项 */
    public List<?> options(int level) {
        // Each level above 0 reads its parent choice, so options(2) needs city set. A null child
        // list is returned as an empty one.
        List<?> list = level == 0 ? provinces : level == 1 ? province.cities : level == 2 ? city.districts : district.streets;
        return list == null ? new ArrayList<>() : list;
    }

    public void refresh() {
        // Indexed the same way as level, 0 province through 3 street.
        Object[] chosen = {province, city, district, street};
        for (int i = 0; i < tabs.length; i++) {
            // A tab is shown if it is at or before the current level or already has a choice.
            // Later empty tabs are INVISIBLE, which keeps their space in the row and makes them
            // unclickable.
            tabs[i].setVisibility(i <= level || chosen[i] != null ? View.VISIBLE : View.INVISIBLE);
            // Tab text comes from each choice's toString; a tab with no choice shows 请选择.
            tabs[i].setText(chosen[i] == null ? "请选择" : chosen[i].toString());
            tabs[i].setTextColor(i == level ? textSelectedColor : textUnselectedColor);
            indicators[i].setBackgroundColor(i == level ? indicatorColor : Color.TRANSPARENT);
        }
        // A new adapter over a copy of the options is set on every refresh, and simple_list_item_1
        // rows also show each item's toString.
        lvArea.setAdapter(new ArrayAdapter<Object>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<Object>(options(level))));
    }
}
