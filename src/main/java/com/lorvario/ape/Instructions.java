/*
 * Activity that steps through a series of instruction screens. onCreate fills images with eight
 * drawable ids in display order and finds the image view and the Previous, Skip and Next labels.
 * It then hands this activity to one click listener per view. index selects the current page.
 * updateNavButtons turns Next into Finish on the last page and hides Previous on the first, so it
 * has to run after each change to index.
 */
package com.lorvario.ape;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Instructions extends AppCompatActivity {

    ImageView imageView = null;
    /**
     * Position in images of the page on show: 0 is the first page and images.size()-1 is the last.
     */
    int index = 0;
    ArrayList<Integer> images = new ArrayList<>();
    TextView prevText = null, skipText = null, nextText = null;

    public void updateNavButtons() {
        // With eight images, index 7 gives Finish and indexes 0 to 6 give Next.
        if (index == images.size()-1) {
            nextText.setText("Finish");
        } else {
            nextText.setText("Next");
        }

        // Previous is hidden only at index 0 or below and shown from index 1 up.
        if (index < 1) {
            prevText.setVisibility(View.INVISIBLE);
        } else {
            prevText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instruction_screen_1);

        images.add(R.drawable.insscreen1a);
        images.add(R.drawable.insscreen1b);
        images.add(R.drawable.insscreen8);
        images.add(R.drawable.insscreen1);
        images.add(R.drawable.insscreen2);
        images.add(R.drawable.insscreen5);
        images.add(R.drawable.insscreen6);
        images.add(R.drawable.insscreen7);

        imageView = findViewById(R.id.insscreenimg);
        prevText = findViewById(R.id.ins_prev_text);
        skipText = findViewById(R.id.ins_skip_text);
        nextText = findViewById(R.id.ins_next_text);
        // This matches the starting index of 0. updateNavButtons is not called here, so Next keeps
        // its layout text until it first runs.
        prevText.setVisibility(View.INVISIBLE);

        // If attaching a listener throws, the error is shown as a toast and the screen stays open.
        try {
            imageView.setOnClickListener(new ProceedClickListener(this));
            prevText.setOnClickListener(new PreviousPageClickListener(this));
            skipText.setOnClickListener(new FinishClickListener(this));
            nextText.setOnClickListener(new NextPageClickListener(this));

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Error in loading instructions screen : " + ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
