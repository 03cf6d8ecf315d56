/*
 * Shows the camera's sensor places as a grid and lets a tap pair a sensor to a place or clear it.
 * onCreate reads the device id and password from the intent and flattens the two-dimensional state
 * array from P2PHandler, group by group, into `items`. A place's list position is therefore group
 * * DEFENCE_ITEMS + item, and the grid has DEFENCE_ITEMS columns, so each group fills one row. A
 * tap sends the change, reads the state back from the camera, and updates the list only when the
 * read state differs from the old one.
 */
package com.seltetia.taidaehome;

import adapter.SensorAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.p2p.core.P2PHandler;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import utils.ShowToast;

/**
 * The sensor places of the camera (extras equipmentid, password): one row of 8 per group, each
 * place 0 when a sensor is paired there. A tap pairs a sensor to a free place or clears a paired one.
 */
public class AddSensorActivity extends Activity {

    private Context mContext;
    private String equipmentid = "";
    private String password = "";
    private Items items = new Items();
    private MultiTypeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sensor);
        mContext = this;
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        equipmentid = getIntent().getStringExtra("equipmentid");
        password = getIntent().getStringExtra("password");
        ((ImageView) findViewById(R.id.leftback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Groups are added in array order and places in group order, so the index arithmetic in
        // the click listener can recover group and item from a list position.
        int[][] states = P2PHandler.getInstance().getDefenceAreaState(equipmentid);
        for (int[] group : states) {
            for (int state : group) {
                items.add(state);
            }
        }
        SensorAdapter sensorAdapter = new SensorAdapter();
        sensorAdapter.setOnItemClickListner(new SensorAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(int position, Integer integer) {
                // A tapped row can report NO_POSITION (-1) while it is detached; without this
                // guard the division and items.get(-1) below would run on an invalid index.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // With DEFENCE_ITEMS at 8, as the class comment describes, position 11 gives group
                // 1 and item 3.
                int group = position / P2PHandler.DEFENCE_ITEMS;
                int item = position % P2PHandler.DEFENCE_ITEMS;
                // The list holds the place's state now, even before its row is drawn again.
                int current = (Integer) items.get(position);
                // 0: learn a sensor into this place; 1: clear it.
                int type = current == P2PHandler.DEFENCE_PAIRED ? 1 : 0;
                // `adapter` is assigned only after this listener is created, but the listener runs
                // only on a tap, which comes after onCreate has finished.
                P2PHandler.getInstance().setDefenceAreaState(equipmentid, password, group, item, type);
                // The state is read straight after the set, so an unchanged value is taken as a
                // refusal and reported as a device password problem.
                int state = P2PHandler.getInstance().getDefenceAreaState(equipmentid)[group][item];
                if (state == current) {
                    ShowToast.ShowToast(mContext, "设置失败，请检查设备密码");
                } else {
                    // Only the tapped row is rebound; the rest of the grid keeps its drawn state.
                    items.set(position, state);
                    adapter.notifyItemChanged(position);
                    ShowToast.ShowToast(mContext, state == P2PHandler.DEFENCE_PAIRED ? "传感器配对成功" : "已清除该传感器");
                }
            }
        });
        adapter = new MultiTypeAdapter(items);
        adapter.register(Integer.class, sensorAdapter);
        RecyclerView sensorRecycler = (RecyclerView) findViewById(R.id.sensor_recycler);
        // The column count equals the number of places per group, so every group of the flattened
        // list lands on its own row.
        sensorRecycler.setLayoutManager(new GridLayoutManager(mContext, P2PHandler.DEFENCE_ITEMS));
        sensorRecycler.setAdapter(adapter);
    }
}
