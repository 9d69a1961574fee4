// Stand-in for lljjcoder city picker's CityPickerView: a dialog with three spinners (province, city, district) over assets/city.json.
package com.lljjcoder.citywheel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Each show() opens on the configured province, city and district. OK answers onSelected with
 * the three spinners' items; the cancel button or back answers onCancel.
 */
public class CityPickerView {
    private final CityConfig config;
    private OnCityItemClickListener listener;
    private List<ProvinceBean> provinces;

    public CityPickerView(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Context context = config.context;
        if (provinces == null) provinces = loadProvinces(context);

        final Spinner spProvince = new Spinner(context);
        final Spinner spCity = new Spinner(context);
        final Spinner spDistrict = new Spinner(context);
        int provinceIndex = indexOf(provinces, config.province);
        List<CityBean> cities = provinces.get(provinceIndex).getCities();
        int cityIndex = indexOf(cities, config.city);
        List<DistrictBean> districts = cities.get(cityIndex).getDistricts();
        fill(spProvince, provinces, provinceIndex);
        fill(spCity, cities, cityIndex);
        fill(spDistrict, districts, indexOf(districts, config.district));

        // a new province or city refills the spinners below it, starting at their first item
        spProvince.setOnItemSelectedListener(new Selected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                List<CityBean> cities = provinces.get(position).getCities();
                if (spCity.getTag() != cities) {
                    fill(spCity, cities, 0);
                    fill(spDistrict, cities.get(0).getDistricts(), 0);
                }
            }
        });
        spCity.setOnItemSelectedListener(new Selected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                List<DistrictBean> districts = ((CityBean) parent.getItemAtPosition(position)).getDistricts();
                if (spDistrict.getTag() != districts) fill(spDistrict, districts, 0);
            }
        });

        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(spProvince, params);
        layout.addView(spCity, params);
        layout.addView(spDistrict, params);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(config.title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onSelected((ProvinceBean) spProvince.getSelectedItem(),
                                (CityBean) spCity.getSelectedItem(), (DistrictBean) spDistrict.getSelectedItem());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .show();
        if (!TextUtils.isEmpty(config.confirmTextColor))
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(config.confirmTextColor));
        if (!TextUtils.isEmpty(config.cancelTextColor))
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(config.cancelTextColor));
    }

    private static <T> void fill(Spinner spinner, List<T> items, int selection) {
        ArrayAdapter<T> adapter = new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setTag(items);
        spinner.setAdapter(adapter);
        spinner.setSelection(selection);
    }

    /** The item whose name (toString) is name, else the first. */
    private static int indexOf(List<?> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toString().equals(name)) return i;
        }
        return 0;
    }

    /** [{"name": province, "cities": [{"name": city, "districts": [district, ...]}, ...]}, ...] */
    private static List<ProvinceBean> loadProvinces(Context context) {
        try {
            InputStream in = context.getAssets().open("city.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            JSONArray jsonProvinces = new JSONArray(out.toString("UTF-8"));
            List<ProvinceBean> provinces = new ArrayList<>();
            for (int i = 0; i < jsonProvinces.length(); i++) {
                JSONObject jsonProvince = jsonProvinces.getJSONObject(i);
                JSONArray jsonCities = jsonProvince.getJSONArray("cities");
                List<CityBean> cities = new ArrayList<>();
                for (int j = 0; j < jsonCities.length(); j++) {
                    JSONObject jsonCity = jsonCities.getJSONObject(j);
                    JSONArray jsonDistricts = jsonCity.getJSONArray("districts");
                    List<DistrictBean> districts = new ArrayList<>();
                    for (int k = 0; k < jsonDistricts.length(); k++) {
                        districts.add(new DistrictBean(jsonDistricts.getString(k)));
                    }
                    cities.add(new CityBean(jsonCity.getString("name"), districts));
                }
                provinces.add(new ProvinceBean(jsonProvince.getString("name"), cities));
            }
            return provinces;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read assets/city.json", e);
        }
    }

    private abstract static class Selected implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
