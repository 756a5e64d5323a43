package com.android.bhoomi.etemaad.alarmEtemad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brightstar.bhoomi.etemaad.R;

/**
 * Shows one prayer's azan (the "SelectedAzan" extra, which is also its Session key) with its on/off
 * state, and returns the choice as the String extra "volume_mode": "1" on, "0" off. The caller
 * stores the state and sets or cancels the alarm; Back changes nothing.
 */
public class AzanAlarmActivity extends AppCompatActivity {

    TextView azan_name, azan_state;
    ImageView azan_icon;
    Button azan_on, azan_off;
    Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_azan_alarm);
        session = new Session(this);

        azan_name = findViewById(R.id.azan_alarm_name);
        azan_state = findViewById(R.id.azan_alarm_state);
        azan_icon = findViewById(R.id.azan_alarm_icon);
        azan_on = findViewById(R.id.azan_alarm_on);
        azan_off = findViewById(R.id.azan_alarm_off);

        // e.g. "ZoharAzan" -> "Zohar Azan"
        String selected_azan = getIntent().getStringExtra("SelectedAzan");
        azan_name.setText(selected_azan.replace("Azan", " Azan"));
        setTitle(azan_name.getText());

        if (session.getFromSession(selected_azan, "ON").equals("OFF")) {
            azan_state.setText(R.string.azan_state_off);
            azan_icon.setImageResource(R.drawable.ic_volume_off_24);
        } else {
            azan_state.setText(R.string.azan_state_on);
            azan_icon.setImageResource(R.drawable.ic_volume_up_24);
        }

        azan_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnVolumeMode("1");
            }
        });
        azan_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnVolumeMode("0");
            }
        });
    }

    private void returnVolumeMode(String volume_mode) {
        Intent data = new Intent();
        data.putExtra("volume_mode", volume_mode);
        setResult(RESULT_OK, data);
        finish();
    }
}
