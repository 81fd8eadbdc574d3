/*
 * Acts as the home screen with four buttons, each of which first checks that the storage and
 * camera permissions are all granted and requests them otherwise. The camera writes into a fixed
 * temp file, and the gallery picker returns a URI that is resolved to a file path. Both results
 * arrive in onActivityResult, which opens GridViewFrames with that path in "imgpath". The frames
 * button opens the same grid without a path, and the fourth button opens CollectionGallery. Back
 * shows a promotion dialog instead of leaving directly.
 */
package com.velnono.photoframes;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.velnono.photoframes.custom.CrossAppsModel;
import com.sample.flowerphotoframesnewsamplepotrait.R;

import java.io.File;

public class MainActivity extends MainActivity2 implements CrossPromoAdapter.OnPromoClickListener {
    /**
     * onActivityResult tells the two results apart by these request codes, so they must stay
     * distinct.
     */
    private static int pickRequestCode = 1;
    private static int captureRequestCode = 0;
    private static final String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    private ImageView cameraButton;
    private ImageView galleryButton;
    private ImageView framesButton;
    private ImageView moreAppsButton;

    @Override
    public void onPromoClick(int position, CrossAppsModel appModel) {
        // Opens the store listing for the package of the tapped promoted app.
        openStoreListing(appModel.getCrossPackage());
    }

    /**
     * Returns the same Pictures/<app_name>/image.tmp file on every call, creating the folder
     * first. Each capture therefore overwrites the previous one, and the capture result can find
     * the photo without any data from the camera.
     */
    private File getTempFile(Context context) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name));
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, "image.tmp");
    }

    private void launchCamera() {
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera app writes the photo to this content URI rather than returning it; the
        // authority is the same one the share action in CollectionGallery uses.
        cameraIntent.putExtra("output", FileProvider.getUriForFile(this, "com.sample.flowerphotoframesnewsamplepotrait.provider", getTempFile(this)));
        startActivityForResult(cameraIntent, captureRequestCode);
    }

    /**
     * Before Android 6.0 permissions are granted at install, so the check passes, and a null array
     * also passes. Otherwise a single permission that is not granted is enough to return false.
     */
    public boolean hasPermissions(String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onInterstitialClosed() {
        setAdsDisabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code and grant results are ignored; all three permissions are checked again,
        // and the dialog appears if any is still missing. A granted request does not resume the
        // tapped action, so the user has to tap the button again.
        if (!hasPermissions(MainActivity.permissions)) {
            showPermissionDeniedDialog();
        }
    }

    public void showPermissionDeniedDialog() {
        // The dialog cannot be cancelled, so the user must pick a button: the positive one only
        // closes it, while "Settings" opens this app's details screen in system settings.
        new AlertDialog.Builder(this).setTitle("Permission denied").setCancelable(false).setMessage("Without this Permission app will not work. Click Settings to go to App settings.").setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                MainActivity.this.startActivityForResult(intent, 5432);
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String imagePath;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickRequestCode && resultCode == RESULT_OK && data != null) {
            Uri uriImage = data.getData();
            Cursor cursor = null;
            try {
                // "_data" is the MediaStore column holding the file path. If the query returns
                // null or the column is absent, the exception leads to the fallback, which uses
                // the URI's own path.
                String[] imgs = new String[]{"_data"};
                cursor = getContentResolver().query(uriImage, imgs, null, null, null);
                cursor.moveToFirst();
                imagePath = cursor.getString(cursor.getColumnIndex(imgs[0]));
            } catch (Exception e) {
                e.printStackTrace();
                imagePath = uriImage.getPath();
            } finally {
                // The cursor is closed whether or not the lookup succeeded.
                if (cursor != null)
                    cursor.close();
            }
            Intent intent = new Intent(this, GridViewFrames.class);
            // The frame grid is not kept on the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("imgpath", imagePath);
            intent.putExtra("activityPos", 0);
            startActivity(intent);
            showInterstitialAd();
        }
        // data is not checked here, because the photo is already in the temp file passed as the
        // camera's output.
        if (requestCode == captureRequestCode && resultCode == RESULT_OK) {
            File tempFile = getTempFile(this);
            Intent intent = new Intent(this, GridViewFrames.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            System.out.println("DIRECT PATH " + tempFile.getAbsolutePath());
            intent.putExtra("imgpath", tempFile.getAbsolutePath());
            intent.putExtra("activityPos", 0);
            startActivity(intent);
            showInterstitialAd();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so leaving this screen depends on what the promotion dialog
        // does.
        showPromotionDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setAdContainer(R.id.rootViewGroup);
        setAdsDisabled(true);
        loadCrossPromotion();
        cameraButton = (ImageView) findViewById(R.id.fromcamera);
        galleryButton = (ImageView) findViewById(R.id.fromGallery);
        framesButton = (ImageView) findViewById(R.id.fromframes);
        moreAppsButton = (ImageView) findViewById(R.id.moreapps);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // The same check guards all four buttons. Request code 200 is never compared,
                // because onRequestPermissionsResult checks every permission again.
                if (!MainActivity.this.hasPermissions(MainActivity.permissions)) {
                    MainActivity.this.requestPermissions(MainActivity.permissions, 200);
                } else {
                    MainActivity.this.launchCamera();
                }
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                if (!MainActivity.this.hasPermissions(MainActivity.permissions)) {
                    MainActivity.this.requestPermissions(MainActivity.permissions, 200);
                } else {
                    // Opens a picker over external images; the chosen URI comes back with
                    // pickRequestCode.
                    Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    MainActivity.this.startActivityForResult(intent, MainActivity.pickRequestCode);
                }
            }
        });
        framesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                if (!MainActivity.this.hasPermissions(MainActivity.permissions)) {
                    MainActivity.this.requestPermissions(MainActivity.permissions, 200);
                } else {
                    Intent intent = new Intent(MainActivity.this.getApplicationContext(), GridViewFrames.class);
                    intent.putExtra("activityPos", 0);
                    MainActivity.this.startActivity(intent);
                }
            }
        });
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                if (!MainActivity.this.hasPermissions(MainActivity.permissions)) {
                    MainActivity.this.requestPermissions(MainActivity.permissions, 200);
                } else {
                    MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), CollectionGallery.class));
                }
            }
        });
    }
}
