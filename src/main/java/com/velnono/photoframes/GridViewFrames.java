/*
 * Shows a grid of frames from FrameAdapter. It takes the photo path from the "imgpath" extra and
 * passes it, with the tapped frame's index, to FullFrameActivity.
 */
package com.velnono.photoframes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sample.flowerphotoframesnewsamplepotrait.R;

public class GridViewFrames extends MainActivity2 {
    /**
     * Static, so it holds the last path received; it is null when the screen opens without an
     * "imgpath" extra, as it does from the frames button in MainActivity.
     */
    public static String imagePath;
    public Boolean itemClicked;

    FrameAdapter adapter;
    int selectedIndex;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridview);
        setAdContainer(R.id.rootViewGroup);
        imagePath = getIntent().getStringExtra("imgpath");
        GridView gridView = (GridView) findViewById(R.id.grid_view);
        adapter = new FrameAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped index is marked in the adapter and sent on as "id"; the path goes out
                // under "imagepath", a different key from the one read in onCreate.
                itemClicked = true;
                adapter.setSelectedPosition(position);
                selectedIndex = position;
                Intent intent = new Intent(getApplicationContext(), FullFrameActivity.class);
                intent.putExtra("id", selectedIndex);
                intent.putExtra("imagepath", imagePath);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
