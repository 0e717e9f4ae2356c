/*
 * Displays the activity_edit_portfolio layout and adds no listeners, data loading or other
 * behaviour of its own.
 */
package com.i.duke.attendanceapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class EditPortfolioActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_portfolio);
    }
}
