/*
 * Help screen whose single card opens a help web page in an external viewer. The action bar shows
 * a "Help" title with an Up arrow when the theme provides one, and the Up arrow closes the screen.
 */
package com.i.duke.attendanceapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

public class HelpCenter extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Help");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        try {
            CardView downloadpdf = findViewById(R.id.downloadPDF);

            // ACTION_VIEW hands the page to whatever app handles web links; any failure, such as
            // no handler being found, is only printed.
            downloadpdf.setOnClickListener(view -> {
                try {
                    Uri webpage = Uri.parse("http://helpdesk.example/help/attendancenotice.html");
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    // NO_HISTORY keeps the opened activity off the back stack once the user leaves
                    // it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    e.getMessage();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this activity; every other item is also reported as handled, so none reaches
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return true;
    }
}
