package com.android.bhoomi.etemaad.alarmEtemad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brightstar.bhoomi.etemaad.R;

/**
 * The prayer-time settings: calculation method, high-latitude rule and Asr school (each opens
 * AzanTimeSettingActivity with its "type"), and the minute adjustment of each time (each opens
 * TimeAdjustmentActivity with its "namaz"), not offered while the stored city is Hyderabad, where
 * NamazTimeWorldWideActivity rewrites those six. Rows show the stored values, refreshed on return.
 * It never sets RESULT_OK: its caller's request code 0 is also Fajr's.
 */
public class AzanTimeOptionsActivity extends AppCompatActivity {

    Session session;
    TextView option_method, option_angle, option_asr_method;
    TextView[] option_offsets;
    final String[] namaz = {Constants.F_STARTS, Constants.F_ENDS, Constants.ZOHAR, Constants.ASAR, Constants.MAGHRIB, Constants.ISHA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_azan_time_options);
        setTitle(R.string.azan_options_title);
        session = new Session(this);

        option_method = findViewById(R.id.option_method);
        option_angle = findViewById(R.id.option_angle);
        option_asr_method = findViewById(R.id.option_asr_method);
        option_offsets = new TextView[]{findViewById(R.id.option_fajar_starts), findViewById(R.id.option_fajar_ends),
                findViewById(R.id.option_zohar), findViewById(R.id.option_asar), findViewById(R.id.option_maghrib),
                findViewById(R.id.option_isha)};

        openSetting(option_method, "method");
        openSetting(option_angle, "angle");
        openSetting(option_asr_method, "asr_method");
        boolean hyderabad = Constants.HYDERABAD.equals(session.getFromSession(Constants.CITY, ""));
        for (int i = 0; i < namaz.length; i++) {
            final String name = namaz[i];
            option_offsets[i].setVisibility(hyderabad ? View.GONE : View.VISIBLE);
            option_offsets[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AzanTimeOptionsActivity.this, TimeAdjustmentActivity.class);
                    intent.putExtra("namaz", name);
                    startActivity(intent);
                }
            });
        }
    }

    private void openSetting(TextView option, final String type) {
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AzanTimeOptionsActivity.this, AzanTimeSettingActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same defaults as the calculation and the setting screen
        option_method.setText(getString(R.string.azan_option_method, session.getFromSession("method", Constants.JAFARI)));
        option_angle.setText(getString(R.string.azan_option_angle, session.getFromSession("angle", Constants.ANGLE_NONE)));
        option_asr_method.setText(getString(R.string.azan_option_asr_method, session.getFromSession("asr_method", Constants.HANAFI)));
        for (int i = 0; i < namaz.length; i++) {
            option_offsets[i].setText(getString(R.string.azan_option_offset, namaz[i], session.getFromSession(namaz[i], "0")));
        }
    }
}
