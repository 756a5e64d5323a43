/*
 * Lets the user set a minute offset for one prayer, named by the intent's "namaz" extra, with a
 * seek bar. The saved offset is read from Session as a string, parsed and shown. Each seek bar
 * change writes the new value back under the same key at once. The prayer name serves as the
 * preference key and, with " Adjustment" added, as the screen title.
 */
package com.android.bhoomi.etemaad.alarmEtemad;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brightstar.bhoomi.etemaad.R;

public class TimeAdjustmentActivity extends AppCompatActivity {

    TextView txtTime;
    SeekBar seekBar;
    Session session;
    int current_progress=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_adjustment);

        session = new Session(this);
        seekBar =findViewById(R.id.seekbar);
        txtTime=findViewById(R.id.txtTime);

        // The extra must be present and match one of the six names; any other value leaves the
        // title unset, the start at 0 and changes unsaved.
        final String selected_namaz = getIntent().getStringExtra("namaz");
        if (selected_namaz.equals("Fajar Starts")){
            setTitle("Fajar Starts Adjustment");
            // parseInt needs the stored text to be a whole number, which holds for the decimal
            // strings this activity writes; for example, stored "15" shows "15 mins" and sets the
            // bar to 15.
            current_progress = Integer.parseInt(session.getFromSession("Fajar Starts","0"));

        }
        else if (selected_namaz.equals("Fajar Ends")){
            setTitle("Fajar Ends Adjustment");
            current_progress = Integer.parseInt(session.getFromSession("Fajar Ends","0"));

        }
        else if (selected_namaz.equals("Zohar")){
            setTitle("Zohar Adjustment");
            current_progress = Integer.parseInt(session.getFromSession("Zohar","0"));

        }
        else if (selected_namaz.equals("Asar")){
            setTitle("Asar Adjustment");
            current_progress = Integer.parseInt(session.getFromSession("Asar","0"));

        }
        else if (selected_namaz.equals("Maghrib")){
            setTitle("Maghrib Adjustment");
            current_progress = Integer.parseInt(session.getFromSession("Maghrib","0"));

        }
        else if (selected_namaz.equals("Isha")){
            setTitle("Isha Adjustment");
            current_progress = Integer.parseInt(session.getFromSession("Isha","0"));

        }
        txtTime.setText(current_progress+" mins");
        // Set before the listener is attached, so restoring the saved value does not write it
        // back.
        seekBar.setProgress(current_progress);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Only mirrors the latest progress; each change is saved immediately, including every
            // step of a drag, so nothing needs to happen when tracking stops.
            int progressChangedValue = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressChangedValue = progress;
                txtTime.setText(progressChangedValue+" mins");

                if (selected_namaz.equals("Fajar Starts")){
                    session.setInSession("Fajar Starts",""+progressChangedValue);

                }
                else if (selected_namaz.equals("Fajar Ends")){
                    session.setInSession("Fajar Ends",""+progressChangedValue);

                }
                else if (selected_namaz.equals("Zohar")){
                    session.setInSession("Zohar",""+progressChangedValue);

                }
                else if (selected_namaz.equals("Asar")){
                    session.setInSession("Asar",""+progressChangedValue);

                }
                else if (selected_namaz.equals("Maghrib")){
                    session.setInSession("Maghrib",""+progressChangedValue);

                }
                else if (selected_namaz.equals("Isha")){
                    session.setInSession("Isha",""+progressChangedValue);

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
