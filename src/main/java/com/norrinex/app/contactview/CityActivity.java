/*
 * Loads the city list from GET_CITY once, when the screen opens, behind a progress dialog. It
 * fills a plain text list with each city's hopeCityName. cities and the adapter hold the same
 * entries in the same order, so a tapped row's position indexes straight into cities for the id
 * and name returned.
 */
package com.norrinex.app.contactview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrinex.app.Constant;
import com.norrinex.app.R;
import com.norrinex.app.activity.BaseActivity;
import com.norrinex.app.model.CityEntity;
import com.norrinex.app.model.HomeEntity;
import com.norrinex.app.model.HomeModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the cities the service covers. Tapping one returns it as the Serializable extra "city"
 * (a CityEntity) and closes the screen.
 */
public class CityActivity extends BaseActivity {

    /**
     * Kept row-for-row with the adapter's strings. Row 2 in the list is cities.get(2).
     */
    private final ArrayList<HomeEntity> cities = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        initView();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("选择城市");
        ListView list = (ListView) findViewById(R.id.lv_city);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            HomeEntity city = cities.get(position);
            // CityEntity is Serializable, which lets it go into a plain putExtra.
            setResult(RESULT_OK, new Intent().putExtra("city", new CityEntity(city.getHopeCityId(), city.getHopeCityName())));
            finish();
        });
        showProgressDialog("");
        getOkHttpJsonRequest(Constant.GET_CITY, new HashMap<>(), new HomeModel(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Dismissed first, so the dialog closes on every reply, failed ones included.
                dismissProgressDialog();
                HomeModel model = (HomeModel) msg.obj;
                // A failed reply or one without data leaves the list as it was.
                if (!modelIsNull(model) && model.getData() != null) {
                    // Cleared before refilling so entries never repeat.
                    cities.clear();
                    cities.addAll(model.getData());
                    adapter.clear();
                    for (HomeEntity city : cities) {
                        adapter.add(city.getHopeCityName());
                    }
                }
            }
        }, 1);
    }
}
