/*
 * Shows the .jpg and .png files found in a folder named after the app on external storage, as a
 * horizontal strip of thumbnails above one large preview. The same ArrayList is handed to
 * GalleryAdapter, and position indexes into it. Tapping a thumbnail sets position, and the delete,
 * share and wallpaper buttons all act on files.get(position). Delete removes the file from disk,
 * from the list and from the adapter, then moves position so it stays inside the shorter list. An
 * empty list shows the launcher icon instead of a preview.
 */
package com.velnono.photoframes;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.sample.flowerphotoframesnewsamplepotrait.R;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

public class CollectionGallery extends MainActivity2
        implements GalleryAdapter.OnImageClickListener {

    ImageView shareButton;
    ImageView wallpaperButton;
    ImageView deleteButton;
    GalleryAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Filled once in onCreate from the folder listing; entries leave it only through
     * removeCurrentFile.
     */
    private ArrayList<File> files;
    private File imageDir;
    /**
     * Index of the image in the preview; it starts at 0, so the first listed file shows when the
     * screen opens.
     */
    private int position = 0;
    Bitmap bitmap;
    ImageView displayImage;
    @Override
    public void onImageClick(int position) {
        this.position = position;
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(this).load(files.get(position));
        thumbnailRequest.transition(DrawableTransitionOptions.withCrossFade());
        thumbnailRequest.into(displayImage);
    }

    /**
     * The list and adapter change only when the disk delete succeeds; on failure position is left
     * as it was. After removing the last item, position equals the new size and steps back one:
     * with three files and position 2, deleting leaves size 2, so position becomes 1 and the new
     * last file is shown. Any exception along the way ends in the "no creation" toast.
     */
    private void deleteCurrentImage() {
        try {
            boolean deleted = files.get(position).delete();
            if (deleted) {
                showToast("Image Deleted");
                removeCurrentFile();
            } else {
                showToast("Something went wrong");
            }
            // With nothing left there is no valid index, so the icon is shown and position is not
            // touched.
            if (files.size() <= 0) {
                displayImage.setImageResource(R.mipmap.ic_launcher);
                return;
            }
            if (position > files.size()) {
                showImage();
                return;
            }
            if (position == files.size()) {
                position--;
            }
            if (files.get(position).exists()) {
                showImage();
            } else {
                displayImage.setImageResource(R.mipmap.ic_launcher);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "There is no creation to delete", Toast.LENGTH_SHORT).show();
        }
    }

    private void showImage() {
        if (files.size() > 0) {
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(this).load(files.get(position));
            thumbnailRequest.transition(DrawableTransitionOptions.withCrossFade());
            thumbnailRequest.into(displayImage);
        } else {
            displayImage.setImageResource(R.mipmap.ic_launcher);
        }
    }

    /**
     * Both removals use the same index, so this must run before position is adjusted.
     */
    private void removeCurrentFile() {
        files.remove(position);
        adapter.removeItem(position);
    }

    /**
     * Calls showInterstitialAd before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        showInterstitialAd();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_gallery);
        setAdContainer(R.id.rootViewGroup);
        setAdsDisabled(true);
        try {
            displayImage = findViewById(R.id.displayImg);
            recyclerView = findViewById(R.id.coll_recyclerView);
            shareButton = findViewById(R.id.imgShare);
            deleteButton = findViewById(R.id.imgDelete);
            wallpaperButton = findViewById(R.id.imgSetWall);
            files = new ArrayList<>();
            // The folder sits directly under the external storage root and is created when
            // missing; a new folder is empty, so nothing is listed.
            imageDir =
                    new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + getResources().getString(R.string.app_name));
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            } else {
                // listFiles returns null when the folder cannot be read. The gallery then starts
                // empty, and the rest of setup still runs.
                File[] listed = imageDir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // The suffix match is case-sensitive, so a name ending in ".JPG" is left
                        // out.
                        return name.endsWith(".jpg") || name.endsWith(".png");
                    }
                });
                if (listed != null) {
                    for (File file : listed) {
                        files.add(file);
                    }
                }
            }

            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checking the size here keeps deleteCurrentImage from indexing an empty list.
                    if (files.size() > 0) {
                        deleteCurrentImage();
                    } else {
                        showToast("Image is not available to delete");
                    }
                }
            });

            // The adapter is given the same list object that the activity edits.
            adapter = new GalleryAdapter(CollectionGallery.this, files);
            recyclerView
                    .setLayoutManager(new LinearLayoutManager(CollectionGallery.this, LinearLayoutManager.HORIZONTAL, false));
            // Runs after the list is filled, so the preview starts on index 0, or on the icon when
            // no files were found.
            showImage();
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(files.size()>0){
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        share.putExtra(Intent.EXTRA_TEXT, getShareText());
                        Uri photoURI =
                                FileProvider.getUriForFile(CollectionGallery.this, "com.sample.flowerphotoframesnewsamplepotrait.provider", files.get(position));
                        share.putExtra(Intent.EXTRA_STREAM, photoURI);
                        startActivity(Intent.createChooser(share, "Share Image"));
                    }
                    else {
                        Toast.makeText(CollectionGallery.this,
                                "Image is not available to share",
                                Toast.LENGTH_SHORT)
                                .show();
                    }

                }
            });
            wallpaperButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(files.size()>0) {
                        // decodeFile returns null if the file cannot be decoded, and the user is
                        // told instead of scaling it.
                        bitmap = BitmapFactory.decodeFile(files.get(position).getAbsolutePath());
                        if (bitmap == null) {
                            showToast("Unable to set wallpaper");
                            return;
                        }
                        DisplayMetrics metrics1 = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics1);
                        int height1 = metrics1.heightPixels;
                        int width1 = metrics1.widthPixels;
                        // The bitmap is stretched to the exact display size without keeping its
                        // aspect ratio: a 1000 by 1000 image on a 1080 by 1920 screen becomes 1080
                        // by 1920.
                        Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, width1, height1, true);

                        WallpaperManager mWallpaperManager = WallpaperManager.getInstance(CollectionGallery.this);
                        // One offset step on each axis, and the desired dimensions are the screen
                        // size, matching the scaled bitmap.
                        mWallpaperManager.setWallpaperOffsetSteps(1, 1);
                        mWallpaperManager.suggestDesiredDimensions(width1, height1);

                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                        try {
                            // setBitmap can throw IOException, which is reported with the same
                            // toast as a file that cannot be decoded.
                            myWallpaperManager.setBitmap(bitmap1);
                            myWallpaperManager.suggestDesiredDimensions(width1, height1);
                            Toast.makeText(getApplicationContext(), "Wallpaper has been changed", Toast.LENGTH_SHORT).show();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                            showToast("Unable to set wallpaper");
                        }
                    }
                    else {
                        Toast.makeText(CollectionGallery.this,
                                "Image is not available to Set wallpaper",
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
        } catch (Exception e) {
            // Only failures during setup reach here; the click handlers run later, outside this
            // try.
            e.printStackTrace();
        }
    }

}
