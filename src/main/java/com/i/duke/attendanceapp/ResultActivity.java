/*
 * Shows a short confirmation picked by the "Key" extra and then moves on after two seconds. For
 * "CreateEvent" it displays "Data Saved !!", then opens CalendarActivity and closes itself.
 */
package com.i.duke.attendanceapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.i.duke.attendanceapp.util.PrefsManger;

public class ResultActivity extends AppCompatActivity {
    TextView lblText;
    private PrefsManger prefManager;
    /**
     * Stays empty when the intent has no extras, so neither switch matches and the screen stays
     * open.
     */
    String key = "";

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        prefManager = new PrefsManger(this);
        lblText = (TextView) findViewById(R.id.lblTextResultActivity);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            key = extras.getString("Key");
        }

        switch (key) {
            case "CreateEvent":
                lblText.setText("Data Saved !!");
                break;
        }

        // Runs 2000 ms later on the main thread; finish() removes this screen so going back from
        // the calendar skips it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (key) {
                    case "CreateEvent":
                        startActivity(new Intent(ResultActivity.this, CalendarActivity.class));
                        finish();
                        break;
                }


            }
        }, 2000);
    }
}
