/*
 * Shows a single-choice list of prayer-time calculation options and stores the tapped one in the
 * "MyAzan" preferences through Session. The launching intent's "type" extra picks the list:
 * calculation method, high-latitude angle rule or Asr method. The same value also picks the
 * preference key that rows read on bind and write on click. The adapter is an inner class, so it
 * shares the activity's type, session and the item_position and previousItem fields, which
 * remember the checked row between binds and clicks.
 */
package com.android.bhoomi.etemaad.alarmEtemad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brightstar.bhoomi.etemaad.R;

import java.util.ArrayList;
import java.util.List;

public class AzanTimeSettingActivity extends AppCompatActivity {

    SharedPreferences.Editor editor;
    SharedPreferences MyAzan;
    LinearLayoutManager linearLayoutManager;

    MyRecyclerViewAdapter adapter;
    Session session ;
    ArrayList<String> optionNames;
    String selected_option;
    String type;
    /**
     * Index of the row currently shown as checked; it starts at 0, the position of "Jafari" in the
     * method list.
     */
    int item_position=0;
    /**
     * Row that was checked before the latest click, kept so that row can be redrawn without its
     * check mark.
     */
    int previousItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_azan_time_setting);

        session = new Session(this);
        optionNames = new ArrayList<>();

        // get the type of option and load the corresponding output.
        type = getIntent().getStringExtra("type");
        if (type.equals("method")){

            // The order of these adds fixes row positions; position 0 holding "Jafari" is what the
            // Jafari check in onBindViewHolder relies on.
            optionNames.add("Jafari");
            optionNames.add("Karachi");
            optionNames.add("ISNA");
            optionNames.add("MWL");
            optionNames.add("Makkah");
            optionNames.add("Egypt");
            optionNames.add("Tehran");
        }
        else if (type.equals("angle")){
            optionNames.add("None");
            optionNames.add("MidNight");
            optionNames.add("OneSeventh");
            optionNames.add("AngleBased");
        }
        else if (type.equals("asr_method")){
            optionNames.add("Shafii");
            optionNames.add("Hanafi");
        }

        // set up the RecyclerView
        RecyclerView recyclerView = findViewById(R.id.rvMethod);
        linearLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyRecyclerViewAdapter(this, optionNames);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

        private List<String> data;
        private LayoutInflater mInflater;
        Context context;

        // data is passed into the constructor
        MyRecyclerViewAdapter(Context context, List<String> data) {
            this.mInflater = LayoutInflater.from(context);
            this.data = data;
            this.context = context;

        }

        // inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.recyclerview_row, parent, false);
            return new ViewHolder(view);
        }

        // binds the data to the TextView in each row
        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final String optionName = data.get(position);
            holder.tvOptionName.setText(optionName);

            /// Getting the STORED SELECTED_OPTION from SP.
            if (type.equals("method")){
                // The stored value is reread on every bind, so each row reflects the latest click
                // once it is rebound; when nothing is stored yet, the defaults decide which row
                // starts checked.
                selected_option = session.getFromSession("method", "Jafari");
            }
            else if (type.equals("angle")){
                selected_option = session.getFromSession("angle", "None");
            }
            else if (type.equals("asr_method")){
                selected_option = session.getFromSession("asr_method", "Hanafi");
            }
            // Cleared first because a recycled holder may still show the check from an earlier
            // row.
            holder.checkedMethod.setVisibility(View.GONE);
            // A stored "Jafari" checks the row at item_position, which is 0 until a row is
            // clicked. Otherwise the row whose name equals the stored value is checked and its
            // index recorded; for example, stored "ISNA" marks row 2 and sets item_position to 2.
            if (item_position==position&&selected_option.equals("Jafari")){
                holder.checkedMethod.setVisibility(View.VISIBLE);
            } else if (selected_option.equals(optionName)){
                holder.checkedMethod.setVisibility(View.VISIBLE);
                item_position=position;
            }
            else {
                holder.checkedMethod.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both indices are updated before storing, so the two notifyItemChanged calls
                    // below redraw the old row and the new row.
                    previousItem = item_position;
                    item_position = position;
                    holder.checkedMethod.setVisibility(View.VISIBLE);

                    // storing the selected option in SP.
                    if (type.equals("method")) {
                        session.setInSession("method", optionName);
                    }
                    else if (type.equals("angle")){
                        session.setInSession("angle", optionName);
                    }
                    else if (type.equals("asr_method")){
                        session.setInSession("asr_method", optionName);
                    }
                    // Rebinding the previous row makes it read the new stored value and hide its
                    // check; without this the old check would stay visible beside the new one.
                    MyRecyclerViewAdapter.this.notifyItemChanged(previousItem);
                    MyRecyclerViewAdapter.this.notifyItemChanged(position);
                    Log.d("AzanMethod",optionName);
                }
            });
        }

        // total number of rows
        @Override
        public int getItemCount() {
            return data.size();
        }

        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView checkedMethod;
            TextView tvOptionName;

            ViewHolder(View itemView) {
                super(itemView);
                tvOptionName = itemView.findViewById(R.id.tvMethodName);
                checkedMethod = itemView.findViewById(R.id.checkedMethod);
            }
        }
    }
}
