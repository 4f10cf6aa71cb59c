/*
 * Parses the bundled area list into Province, City and County objects off the UI thread. Then, on
 * the UI thread, onPostExecute chains up to three single-choice dialogs through choose and Picked
 * callbacks: the province pick calls pickCity, and the city pick either opens the county dialog or
 * finishes. doInBackground stores the names passed to execute in fields, and choose reads them
 * later to check the matching entry. setCallback, setHideProvince and setHideCounty must be called
 * before execute; without a callback no dialog is shown.
 */
package com.brileno.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Loads the province/city/county data from assets/city.json in the background, then lets the user
 * pick a province, a city and a county, one list dialog after the other. execute() takes the names
 * to preselect (province, city, county). With setHideProvince(true) the preselected (or first)
 * province is used without asking; with setHideCounty(true) no county is asked for and the
 * callback gets null for it.
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    private static final String DATA_FILE = "city.json";

    private final Activity activity;
    private Callback callback;
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    private String selectedProvince = "", selectedCity = "", selectedCounty = "";

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // Fewer than three arguments leave the later names at their initial values: execute with
        // one name sets only the province.
        if (params != null) {
            if (params.length > 0) selectedProvince = params[0];
            if (params.length > 1) selectedCity = params[1];
            if (params.length > 2) selectedCounty = params[2];
        }
        ArrayList<Province> provinces = new ArrayList<>();
        try {
            // The whole file is read into memory first, because JSONArray parses from a complete
            // string.
            InputStream in = activity.getAssets().open(DATA_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Expected shape is an array of provinces, each with areaId, areaName and a cities
            // array, and each city with a counties array of the same fields. A missing cities or
            // counties array just leaves that list empty.
            JSONArray provinceArray = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject p = provinceArray.getJSONObject(i);
                Province province = new Province();
                fill(province, p);
                JSONArray cityArray = p.optJSONArray("cities");
                for (int j = 0; cityArray != null && j < cityArray.length(); j++) {
                    JSONObject c = cityArray.getJSONObject(j);
                    City city = new City();
                    fill(city, c);
                    JSONArray countyArray = c.optJSONArray("counties");
                    for (int k = 0; countyArray != null && k < countyArray.length(); k++) {
                        County county = new County();
                        fill(county, countyArray.getJSONObject(k));
                        city.getCounties().add(county);
                    }
                    province.getCities().add(city);
                }
                provinces.add(province);
            }
        } catch (Exception e) {
            // Any read or parse error drops the provinces already built, so onPostExecute sees an
            // empty list and reports onAddressInitFailed rather than showing a partial tree.
            provinces.clear();
        }
        return provinces;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        if (callback == null) {
            return;
        }
        // A finishing activity cannot host the dialogs, so it is reported as a failure as well.
        if (result.isEmpty() || activity.isFinishing()) {
            callback.onAddressInitFailed();
            return;
        }
        if (hideProvince) {
            // indexOf returns -1 when the preselected province is not found, and Math.max turns
            // that into 0, so the first province is used.
            pickCity(result.get(Math.max(0, indexOf(result, selectedProvince))));
        } else {
            choose("选择省份", result, selectedProvince, new Picked<Province>() {
                @Override
                public void onPicked(Province province) {
                    pickCity(province);
                }
            });
        }
    }

    private void pickCity(final Province province) {
        // A province without cities ends the pick at once, with null city and county.
        if (province.getCities().isEmpty()) {
            callback.onAddressPicked(province, null, null);
            return;
        }
        choose("选择城市", province.getCities(), selectedCity, new Picked<City>() {
            @Override
            public void onPicked(City city) {
                // With hideCounty set, or a city that has no counties, the pick finishes here and
                // passes null for the county.
                if (hideCounty || city.getCounties().isEmpty()) {
                    callback.onAddressPicked(province, city, null);
                    return;
                }
                choose("选择区县", city.getCounties(), selectedCounty, new Picked<County>() {
                    @Override
                    public void onPicked(County county) {
                        callback.onAddressPicked(province, city, county);
                    }
                });
            }
        });
    }

    /**
     * Shows one list dialog with the names of the areas; the preselected name is checked. A tap on
     * a name closes the dialog and passes that area on.
     */
    private <T extends Area> void choose(String title, final List<T> areas, String selected, final Picked<T> picked) {
        // names follows the order of areas, so the tapped index maps straight back through
        // areas.get(which).
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getAreaName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(names, indexOf(areas, selected), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        picked.onPicked(areas.get(which));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Linear search by exact, case-sensitive name. If names repeat, the first match wins.
     */
    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAreaName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * optString does not throw for a missing key, so an entry without areaId or areaName still
     * loads.
     */
    private static void fill(Area area, JSONObject json) {
        area.setAreaId(json.optString("areaId"));
        area.setAreaName(json.optString("areaName"));
    }

    /**
     * Step callback that choose uses to hand the tapped area to the next stage.
     */
    private interface Picked<T> {
        void onPicked(T area);
    }

    /**
     * onAddressInitFailed covers an unreadable or empty data file and a finishing activity.
     * onAddressPicked always gets the province, while city and county may be null.
     */
    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }
}
