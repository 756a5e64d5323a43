/*
 * Shows the alarm screen, whose dismiss button stops AlarmService and closes the activity.
 */
package com.android.bhoomi.etemaad.alarmEtemad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.brightstar.bhoomi.etemaad.R;

public class RingActivity extends AppCompatActivity {

    Button dismiss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring);

        // setting up the dismiss button to stop the alarm service and close activity on click.
        dismiss = findViewById(R.id.activity_ring_dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An explicit intent naming AlarmService identifies the service to stop; finish
                // then closes only this screen.
                Intent intent = new Intent(getApplicationContext(), AlarmService.class);
                getApplicationContext().stopService(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
