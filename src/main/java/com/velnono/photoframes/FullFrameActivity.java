/*
 * Shows a photo inside a decorative frame and lets the user restyle it and export the composed
 * view. onCreate decodes the photo path from the launching intent into the static sourceBitmap and
 * the main ImageView, picks the starting frame from the intent's id, and routes the seven toolbar
 * buttons through ButtonClickListener. Effects are built once on a background thread from a
 * reduced bitmap and offered in a gallery, while stickers, a text overlay turned into a bitmap,
 * and frame backgrounds are layered into the views. Save, share and wallpaper all snapshot the
 * rootframe layout with captureView, so they export whatever is drawn there at that moment.
 */
package com.velnono.photoframes;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velnono.photoframes.touch.StickerRemoveListener;
import com.velnono.photoframes.touch.StickerTouchListener;
import com.sample.flowerphotoframesnewsamplepotrait.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Random;

import yuku.ambilwarna.AmbilWarnaDialog;

public class FullFrameActivity extends MainActivity2 {

    /**
     * Displays the photo, later replaced by the chosen effect in showEffectAt; onCreate gives it a
     * StickerTouchListener, and the sticker dialog removes or restores that listener.
     */
    private ImageView mainImage;
    /**
     * The reduced RGB_565 bitmap from scaleForEffects; every effect in showEffectsDialog reads
     * from it, not from the full-size sourceBitmap.
     */
    Bitmap scaledSource;
    /**
     * Written on the worker thread in showEffectAt and then read on the UI thread through
     * runOnUiThread; if the index lookup throws, it keeps its previous value.
     */
    Bitmap selectedBitmap;
    /**
     * Holds the last snapshot of rootFrame taken by the save action.
     */
    Bitmap captureBitmap = null;
    /**
     * The ten effect results in gallery order; it stays null until showEffectsDialog builds every
     * effect without an exception, and showEffectAt and EffectsAdapter index it by gallery
     * position.
     */
    Bitmap[] effectBitmaps;
    /**
     * Shared by the effects dialog and the sticker dialog, so it always holds whichever of the two
     * was opened last; each dialog's dismiss calls go through this field.
     */
    Dialog pickerDialog;
    AlertDialog frameDialog;
    ImageView effectsButton, frameButton, shareButton, textButton, saveButton, wallpaperButton, stickersButton;
    TextView overlayText;
    private ProgressDialog effectsProgress;
    ProgressDialog saveDialog;
    /**
     * stickerLayer receives each sticker ImageView, and its child count decides whether mainImage
     * accepts touch; rootFrame is the layout captured by save, share and wallpaper.
     */
    FrameLayout stickerLayer, rootFrame;
    /**
     * Screen size in pixels, read once in onCreate; textColor is the last color picked in the text
     * dialog and stays 0 until the first pick.
     */
    int screenWidth, screenHeight, textColor;
    /**
     * Index into frameDrawables for the frame gallery; being static, it is shared by every
     * instance of this activity.
     */
    public static int selectedFrame;
    /**
     * Set by EffectsAdapter.getView to the position it most recently rendered.
     */
    public static int effectIndex;
    /**
     * The full-size decoded photo from onCreate; it is static and is the input to scaleForEffects.
     */
    public static Bitmap sourceBitmap;
    AlertDialog.Builder frameDialogBuilder;
    /**
     * Its background resource is the frame drawn over the photo; frame selection swaps it.
     */
    ImageView frameImage;
    /**
     * Shows the bitmap snapshot of the text overlay once the text dialog is submitted.
     */
    ImageView imageText;
    /**
     * File name of the most recent save, built from the current time in milliseconds.
     */
    String savedFileName;


    /**
     * Each sticker category holds twenty mipmap resource ids; ThumbnailAdapter shows one category,
     * and the grid position picks the id that becomes a sticker.
     */
    private Integer[] anniversaryIcons = {R.mipmap.anni01,
            R.mipmap.anni02, R.mipmap.anni03, R.mipmap.anni04, R.mipmap.anni05, R.mipmap.anni06,
            R.mipmap.anni07, R.mipmap.anni08, R.mipmap.anni09, R.mipmap.anni10, R.mipmap.anni11, R.mipmap.anni12, R.mipmap.anni13,
            R.mipmap.anni14, R.mipmap.anni15, R.mipmap.anni16, R.mipmap.anni17, R.mipmap.anni18, R.mipmap.anni19, R.mipmap.anni20

    };
    private Integer[] giftIcons = {R.mipmap.gift01,
            R.mipmap.gift02, R.mipmap.gift03, R.mipmap.gift04, R.mipmap.gift05, R.mipmap.gift06,
            R.mipmap.gift07, R.mipmap.gift08, R.mipmap.gift09, R.mipmap.gift10, R.mipmap.gift11, R.mipmap.gift12, R.mipmap.gift13,
            R.mipmap.gift14, R.mipmap.gift15, R.mipmap.gift16, R.mipmap.gift17, R.mipmap.gift18, R.mipmap.gift19, R.mipmap.gift20

    };
    private Integer[] gogglesIcons = {R.mipmap.googles01,
            R.mipmap.googles02, R.mipmap.googles03, R.mipmap.googles04, R.mipmap.googles05, R.mipmap.googles06,
            R.mipmap.googles07, R.mipmap.googles08, R.mipmap.googles09, R.mipmap.googles10, R.mipmap.googles11, R.mipmap.googles12, R.mipmap.googles13,
            R.mipmap.googles14, R.mipmap.googles15, R.mipmap.googles16, R.mipmap.googles17, R.mipmap.googles18, R.mipmap.googles19, R.mipmap.googles20
    };
    private Integer[] loveIcons = {R.mipmap.love01,
            R.mipmap.love02, R.mipmap.love03, R.mipmap.love04, R.mipmap.love05, R.mipmap.love06,
            R.mipmap.love07, R.mipmap.love08, R.mipmap.love09, R.mipmap.love10, R.mipmap.love11, R.mipmap.love12, R.mipmap.love13,
            R.mipmap.love14, R.mipmap.love15, R.mipmap.love16, R.mipmap.love17, R.mipmap.love18, R.mipmap.love19, R.mipmap.love20

    };
    private Integer[] smileyIcons = {R.mipmap.smiley01,
            R.mipmap.smiley02, R.mipmap.smiley03, R.mipmap.smiley04, R.mipmap.smiley05,
            R.mipmap.smiley06, R.mipmap.smiley07, R.mipmap.smiley08, R.mipmap.smiley09, R.mipmap.smiley10,
            R.mipmap.smiley11, R.mipmap.smiley12, R.mipmap.smiley13, R.mipmap.smiley14, R.mipmap.smiley15,
            R.mipmap.smiley16, R.mipmap.smiley17, R.mipmap.smiley18, R.mipmap.smiley19, R.mipmap.smiley20,
    };


    /**
     * Static results of the ten effects, filled once in showEffectsDialog and then collected into
     * effectBitmaps in this same order.
     */
    public static Bitmap grayscaleBitmap;
    public static Bitmap invertedBitmap;
    public static Bitmap tintedBitmap;
    public static Bitmap glowBitmap;
    public static Bitmap brightBitmap;
    public static Bitmap contrastBitmap;
    public static Bitmap noisyBitmap;
    public static Bitmap sparkleBitmap;
    public static Bitmap saturatedBitmap;
    public static Bitmap filteredBitmap;


    /**
     * Stretches each color channel away from mid-gray by a squared factor and keeps alpha. It
     * reads and writes pixels one at a time, which is why callers pass the reduced bitmap.
     */
    public static Bitmap adjustContrast(Bitmap src, double value) {

        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
        // value 100 gives a factor of (200/100)^2 = 4, value 0 gives 1 and leaves the image
        // unchanged, and value -100 gives 0, which turns every channel into 127.
        double contrast = Math.pow((100 + value) / 100, 2);


        double red;
        double green;
        double blue;
        int A, R, G, B;
        int pixel;

        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                // get pixel color
                pixel = src.getPixel(x, y);
                A = Color.alpha(pixel);
                // apply filter contrast for every channel R, G, B
                R = Color.red(pixel);
                // Traced with factor 4: R = 128 gives ((0.502 - 0.5) * 4 + 0.5) * 255 = 129.5,
                // cast to 129, while R = 160 gives about 257 and is clamped to 255.
                red = (((((R / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
                if (red < 0) {
                    red = 0;
                } else if (red > 255) {
                    red = 255;
                }

                G = Color.green(pixel);
                green = (((((G / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
                if (green < 0) {
                    green = 0;
                } else if (green > 255) {
                    green = 255;
                }

                B = Color.blue(pixel);
                blue = (((((B / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
                if (blue < 0) {
                    blue = 0;
                } else if (blue > 255) {
                    blue = 255;
                }

                // The int casts truncate, so a channel computed as 129.5 is stored as 129.
                bmOut.setPixel(x, y, Color.argb(A, (int) red, (int) green,
                        (int) blue));
            }
        }
        return bmOut;
    }


    /**
     * Multiplies each channel of every pixel by its own factor and keeps alpha. showEffectsDialog
     * calls it with 0, 0 and 200, so red and green become 0 and blue becomes 0 for 0, 200 for 1,
     * and 255 for any value of 2 or more.
     */
    public static Bitmap scaleColorChannels(Bitmap img, double scale1, double scale2, double scale3) {

        int width = img.getWidth();
        int height = img.getHeight();

        Bitmap dimg = Bitmap.createBitmap(width, height, img.getConfig());

        double R = 0.0;
        double G = 0.0;
        double B = 0.0;
        int A = 0;
        int pixel = 0;

        for (int i = 0; i < width; ++i) {
            for (int j = 0; j < height; ++j) {
                pixel = img.getPixel(i, j);
                A = Color.alpha(pixel);
                R = Color.red(pixel);
                G = Color.green(pixel);
                B = Color.blue(pixel);

                // Each scaled channel is clamped to 255. A scale above 1, such as the 200 used for
                // blue, would otherwise spill into the neighbouring bits in Color.argb.
                R = Math.min(R * scale1, 255);
                // scale G
                G = Math.min(G * scale2, 255);
                // scale B
                B = Math.min(B * scale3, 255);

                dimg.setPixel(i, j, Color.argb(A, (int) R, (int) G, (int) B));
            }
        }
        return dimg;
    }


    /**
     * Adds the same offset to every channel and clamps the sum to 0..255, keeping alpha. With the
     * value 60 used here, a channel of 100 becomes 160 and 220 becomes 255; a negative value
     * darkens instead.
     */
    public static Bitmap adjustBrightness(Bitmap bmp, int value) {


        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap bmOut = Bitmap.createBitmap(width, height, bmp.getConfig());

        int A, R, G, B;
        int pixel;
        // scan through every single pixel
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                // get one pixel color
                pixel = bmp.getPixel(x, y);
                // saving alpha channel
                A = Color.alpha(pixel);
                // get color on each channel
                R = Color.red(pixel);
                G = Color.green(pixel);
                B = Color.blue(pixel);
                // increase/decrease each channel
                R += value;
                if (R > 255) {
                    R = 255;
                } else if (R < 0) {
                    R = 0;
                }

                G += value;
                if (G > 255) {
                    G = 255;
                } else if (G < 0) {
                    G = 0;
                }

                B += value;
                if (B > 255) {
                    B = 255;
                } else if (B < 0) {
                    B = 0;
                }

                // apply new pixel color to output bitmap
                bmOut.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }

        return bmOut;
    }

    /**
     * Turns each pixel to its luma and then adds glowThreshold times a separate weight to each
     * channel, keeping alpha. The call with 10, 10, 10, 0 adds 100 to red and green and nothing to
     * blue, so a gray pixel of 100 becomes (200, 200, 100).
     */
    public static Bitmap applyLumaGlow(Bitmap sourceBitmap, int glowThreshold, double R, double G, double B) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        Bitmap modifiedBitmap = Bitmap.createBitmap(width, height, sourceBitmap.getConfig());
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int sourcePixel = sourceBitmap.getPixel(i, j);
                int a = Color.alpha(sourcePixel);
                int r = Color.red(sourcePixel);
                int g = Color.green(sourcePixel);
                int b = Color.blue(sourcePixel);
                // Luma weights 0.3, 0.59 and 0.11 sum to 1, so a gray input keeps its level:
                // (100,100,100) gives 100.
                int luma = (int) (0.3 * r + 0.59 * g + 0.11 * b);
                int red = (int) (luma + glowThreshold * R);
                red = (red > 255 ? 255 : red);
                int green = (int) (luma + glowThreshold * G);
                green = (green > 255 ? 255 : green);
                int blue = (int) (luma + glowThreshold * B);
                blue = (blue > 255 ? 255 : blue);
                modifiedBitmap.setPixel(i, j, Color.argb(a, red, green, blue));
            }
        }
        return modifiedBitmap;
    }


    /**
     * Reads all pixels in one getPixels call, multiplies the HSV saturation by value, and clamps
     * it to 0..1. With the value 3 used here, a saturation of 0.2 becomes 0.6 and 0.4 becomes 1.0;
     * a value of 0 gives gray.
     */
    public static Bitmap adjustSaturation(Bitmap src, int value) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        float[] HSV = new float[3];

        src.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int n = 0; n < width * height; ++n) {
            Color.colorToHSV(pixels[n], HSV);
            HSV[1] *= value;
            HSV[1] = (float) Math.max(0.0, Math.min(HSV[1], 1.0));
            // write the HSV pixel on the picture
            pixels[n] = Color.HSVToColor(HSV);

        }
        Bitmap bmOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmOut.setPixels(pixels, 0, width, 0, 0, width, height);

        return bmOut;
    }


    /**
     * ORs a random RGB value into every pixel, so channel bits are only ever set, never cleared,
     * and the image can only get lighter. A new Random per call gives a different result on each
     * call.
     */
    public static Bitmap addRandomNoise(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();

        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        Random generator = new Random();
        for (int n = 0; n < width * height; ++n) {
            // nextInt(255) returns 0..254 for each channel, and Color.rgb carries a full alpha
            // byte, so every output pixel becomes opaque.
            pixels[n] |= Color.rgb(generator.nextInt(255),
                    generator.nextInt(255), generator.nextInt(255));

        }
        Bitmap bmOut = Bitmap.createBitmap(width, height, image.getConfig());
        bmOut.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmOut;
    }


    /**
     * Swaps the chosen effect into mainImage behind a progress dialog. The worker thread only
     * reads effectBitmaps[index]; an out-of-range index or a null array is caught there, so
     * mainImage gets whatever selectedBitmap already held.
     */
    private void showEffectAt(final int index) {
        effectsProgress = ProgressDialog.show(this, "", "Loading..", false, false);
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    selectedBitmap = effectBitmaps[index];

                } catch (Exception e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The progress dialog is closed before the image is set, on the UI thread,
                        // because views may only be touched there.
                        if (effectsProgress != null)
                            effectsProgress.cancel();
                        mainImage.setImageBitmap(selectedBitmap);
                    }
                });

            }
        }).start();

    }


    //Method that gets Sparkled Image
    public static Bitmap addSparkle(Bitmap src2) {

        // For each pixel a random level from 0 to 254 is drawn, and the pixel turns white only if
        // all three channels exceed it. Bright pixels therefore sparkle often, a pixel of
        // (255,255,255) always, and a pixel with any channel at 0 never.
        int width = src2.getWidth();
        int height = src2.getHeight();
        int[] pixels = new int[width * height];
        src2.getPixels(pixels, 0, width, 0, 0, width, height);
        Random generator = new Random();
        int R, G, B;
        for (int n = 0; n < height * width; ++n) {
            R = Color.red(pixels[n]);
            G = Color.green(pixels[n]);
            B = Color.blue(pixels[n]);
            int random = generator.nextInt(255);
            if ((R > random) && (G > random) && (B > random)) {
                pixels[n] = Color.rgb(255, 255, 255);

            }
        }

        // The result is RGB_565, so it holds no alpha.
        Bitmap bmOut = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        bmOut.setPixels(pixels, 0, width, 0, 0, width, height);

        return bmOut;
    }

    /**
     * Subtracts each color channel from 255 and keeps the alpha byte masked out of the original.
     * For example, (10, 200, 255) becomes (245, 55, 0).
     */
    public static Bitmap invertColors(Bitmap bmp) {
        Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        int height = bmp.getHeight();
        int width = bmp.getWidth();

        for (int i = 0; i < height; i++)
            for (int j = 0; j < width; j++) {
                int col = bmp.getPixel(j, i);
                // Masking with 0xFF000000 keeps alpha in place in the high byte, so it can be ORed
                // back without shifting.
                int alpha = col & 0xFF000000;
                int red = (col & 0x00FF0000) >> 16;
                int green = (col & 0x0000FF00) >> 8;
                int blue = (col & 0x000000FF);
                red = 255 - red;
                green = 255 - green;
                blue = 255 - blue;
                col = (alpha) | (red << 16) | (green << 8) | blue;
                bitmap.setPixel(j, i, col);
            }

        return bitmap;
    }

    /**
     * Builds the effect previews off the UI thread if needed and then opens a gallery dialog of
     * them. A non-cancelable progress dialog blocks the screen until the worker hands control back
     * through runOnUiThread.
     */
    private void showEffectsDialog() {
        effectsProgress = ProgressDialog.show(this, "", "Loading..", false, false);
        effectsProgress.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The effect previews are built once and cached in effectBitmaps. Later opens
                // reuse them even after sourceBitmap changes. If any effect throws, effectBitmaps
                // stays null, getCount in EffectsAdapter fails, and a toast shows instead of the
                // picker.
                if (effectBitmaps == null) {
                    try {
                        // The effects run in this order, so an exception part-way leaves the
                        // earlier static results set and the later ones at their old values, and
                        // effectBitmaps is not assigned.
                        scaledSource = scaleForEffects(sourceBitmap);
                        grayscaleBitmap = toGrayscale(scaledSource);
                        invertedBitmap = invertColors(scaledSource);
                        tintedBitmap = scaleColorChannels(scaledSource, 0.0, 0.0, 200);
                        glowBitmap = applyLumaGlow(scaledSource, 10, 10, 10, 0);
                        brightBitmap = adjustBrightness(scaledSource, 60);
                        contrastBitmap = adjustContrast(scaledSource, 100);
                        noisyBitmap = addRandomNoise(scaledSource);
                        sparkleBitmap = addSparkle(scaledSource);
                        saturatedBitmap = adjustSaturation(scaledSource, 3);
                        filteredBitmap = EdgeDetectFilter.applyEdgeDetect(scaledSource);
                        effectBitmaps = new Bitmap[]{grayscaleBitmap, invertedBitmap
                                , tintedBitmap, glowBitmap,
                                brightBitmap, contrastBitmap, noisyBitmap, sparkleBitmap,
                                saturatedBitmap, filteredBitmap};
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (effectsProgress != null)
                            effectsProgress.cancel();

                        // From API level 21 the dialog uses the platform Material alert theme;
                        // older versions get the default dialog theme.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            pickerDialog = new Dialog(FullFrameActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                        else
                            pickerDialog = new Dialog(FullFrameActivity.this);

                        pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // The savedialog layout must contain cancelbutton2 and effectsgallery; if
                        // the gallery lookup or adapter setup throws, the catch below shows a
                        // toast and no dialog appears.
                        pickerDialog.setContentView(R.layout.savedialog);
                        ImageView cancel = (ImageView) pickerDialog.findViewById(R.id.cancelbutton2);
                        cancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                pickerDialog.dismiss();
                            }
                        });

                        try {
                            Gallery effectsGallery = (Gallery) pickerDialog.findViewById(R.id.effectsgallery);
                            effectsGallery.setSpacing(3);
                            effectsGallery.setAdapter(new EffectsAdapter(FullFrameActivity.this));
                            effectsGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                    // showEffectAt starts its own progress dialog and worker
                                    // before the picker is cancelled.
                                    showEffectAt(position);
                                    pickerDialog.cancel();
                                }
                            });
                            pickerDialog.show();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Unable to load Effects", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
    /**
     * Feeds effectBitmaps to the effects gallery; item and id are simply the position, and
     * getCount requires effectBitmaps to be non-null.
     */
    public class EffectsAdapter extends BaseAdapter {
        private Context context;

        public EffectsAdapter(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            return effectBitmaps.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(context);
            // This field records the last position rendered, which depends on gallery scrolling,
            // not on clicks.
            effectIndex = position;
            imageView.setImageBitmap(effectBitmaps[position]);

            // Each preview is sized to half the screen width and height, and FIT_XY stretches the
            // effect bitmap to that box whatever its aspect ratio.
            imageView.setLayoutParams(new Gallery.LayoutParams(screenWidth / 2, screenHeight / 2));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
    }
    /**
     * Opens a grid of stickers starting with the anniversary category, with five buttons that swap
     * the category. The thumbnailAdapter field must always be the grid's current adapter, because
     * the item click reads the resource id through it.
     */
    private void showStickerDialog() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog, (ViewGroup) findViewById(R.id.layout_root));
        //First Param is id of Grid View
        final GridView gridView = (GridView) layout.findViewById(R.id.gridview);
        // The category handlers below replace this field, so a later tap resolves positions
        // against the newest category.
        thumbnailAdapter = new ThumbnailAdapter(this, anniversaryIcons);
        gridView.setAdapter(thumbnailAdapter);

        ImageView anni = (ImageView) layout.findViewById(R.id.anniversary);
        ImageView gift = (ImageView) layout.findViewById(R.id.gifts);
        ImageView googles = (ImageView) layout.findViewById(R.id.gagooles);
        ImageView love = (ImageView) layout.findViewById(R.id.love);
        ImageView smiley = (ImageView) layout.findViewById(R.id.smiley);


        anni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                thumbnailAdapter = new ThumbnailAdapter(FullFrameActivity.this, anniversaryIcons);
                // The new adapter has not been attached yet when notified; setAdapter on the next
                // line is what makes the grid show the new category.
                thumbnailAdapter.notifyDataSetChanged();
                gridView.setAdapter(thumbnailAdapter);
            }
        });

        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                thumbnailAdapter = new ThumbnailAdapter(FullFrameActivity.this, giftIcons);
                thumbnailAdapter.notifyDataSetChanged();
                gridView.setAdapter(thumbnailAdapter);

            }
        });

        googles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thumbnailAdapter = new ThumbnailAdapter(FullFrameActivity.this, gogglesIcons);
                thumbnailAdapter.notifyDataSetChanged();
                gridView.setAdapter(thumbnailAdapter);
            }
        });

        love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thumbnailAdapter = new ThumbnailAdapter(FullFrameActivity.this, loveIcons);
                thumbnailAdapter.notifyDataSetChanged();
                gridView.setAdapter(thumbnailAdapter);
            }
        });


        smiley.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thumbnailAdapter = new ThumbnailAdapter(FullFrameActivity.this, smileyIcons);
                thumbnailAdapter.notifyDataSetChanged();
                gridView.setAdapter(thumbnailAdapter);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SuppressLint("WrongConstant")
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


                // Each tap creates a fresh ImageView, so the same sticker can be added more than
                // once.
                final ImageView imageView = new ImageView(FullFrameActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                imageView.setLayoutParams(params);
                imageView.bringToFront();
                // Looks up the resource id in whichever category is showing when the tap happens.
                imageView.setImageResource(thumbnailAdapter.getItemResId(position));
                // Each sticker carries a StickerRemoveListener built with this activity.
                imageView.setOnTouchListener(new StickerRemoveListener(FullFrameActivity.this));
                stickerLayer.addView(imageView);

                // the main image stops reacting to touch once four children are in the sticker layer
                mainImage.setOnTouchListener(
                        (stickerLayer.getChildCount() < 4) ? new StickerTouchListener(FullFrameActivity.this) : null);

                // The hint appears only when the layer reaches exactly four children, the same
                // point at which mainImage stops receiving touch.
                if (stickerLayer.getChildCount() == 4)
                    Toast.makeText(getApplicationContext(), "Please Double Tap on image To Delete Sticker", Toast.LENGTH_LONG).show();
                // pickerDialog here is the AlertDialog created below, because that assignment runs
                // before the grid can be tapped.
                pickerDialog.dismiss();


            }
        });

        ImageView closeButton = (ImageView) layout.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.dismiss();
            }
        });

        // Assigning pickerDialog replaces any effects dialog held there, so the close button and
        // item clicks dismiss this sticker dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(FullFrameActivity.this);
        builder.setView(layout);
        pickerDialog = builder.create();
        pickerDialog.show();
    }
    /**
     * Uses the weights 0.299, 0.587 and 0.114, which sum to 1, and keeps alpha. For example, pure
     * red (255,0,0) becomes gray 76 and white stays 255.
     */
    public Bitmap toGrayscale(Bitmap bmpOriginal) {
        Bitmap bmOut = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), bmpOriginal.getConfig());
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();
        int A, R, G, B;
        int pixelColor;

        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                pixelColor = bmpOriginal.getPixel(x, y);


                A = Color.alpha(pixelColor);
                R = Color.red(pixelColor);
                G = Color.green(pixelColor);
                B = Color.blue(pixelColor);
                int gray = (int) (0.299 * R + 0.587 * G + 0.114 * B);
                //use new color value to set new image
                bmOut.setPixel(x, y, Color.argb(A, gray, gray, gray));
            }
        }
        return bmOut;
    }

    /**
     * Calls setAdsDisabled(true) once the interstitial closes, as onCreate does at start.
     */
    @Override
    public void onInterstitialClosed() {
        setAdsDisabled(true);
    }


    /**
     * Snapshots rootFrame, encodes it as JPEG at quality 100 in memory, writes it to temp.jpg at
     * the root of external storage, and sends it through a chooser. That file name is fixed, so
     * each share overwrites the previous one.
     */
    public void shareImage() {

        rootFrame = (FrameLayout) findViewById(R.id.rootframe);

        Bitmap bmp = captureView(rootFrame);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        //Compress Bitmap
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.jpg");
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();

        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the method returns after the toast, so no share intent is
            // started.
            Toast.makeText(getApplicationContext(), "Unable to share Image", Toast.LENGTH_SHORT).show();
            return;
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
        // FileProvider.getUriForFile only succeeds when this authority matches a provider declared
        // for the app and the file lies under one of its configured paths.
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(FullFrameActivity.this, "com.sample.flowerphotoframesnewsamplepotrait.provider", f));

        startActivity(Intent.createChooser(shareIntent, "Share Image"));

    }
    
    /**
     * Set in confirmWallpaper before show, so the Yes and No handlers can dismiss the dialog
     * through this field.
     */
    AlertDialog wallpaperDialog;
    // This method is responsible for displaying confirmation box for the choice of wallpaper to be set.
    public void confirmWallpaper() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);


        // Not cancelable, so only Yes or No closes the dialog.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage("Do you want to Set this photo frame as Wallpaper?");
        dialogBuilder.setTitle("Choose an operation");


        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The wallpaper is captured and set right here on the UI thread before the dialog
                // is dismissed.
                setWallpaper();
                wallpaperDialog.dismiss();
            }
        });


        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                wallpaperDialog.dismiss();
            }
        });


        wallpaperDialog = dialogBuilder.create();
        wallpaperDialog.show();
    }

    // This method is used to reset sticker touch
    public void resetStickerTouch() {
        // Puts a StickerTouchListener back on mainImage only when the sticker layer holds exactly
        // four children, the count at which the sticker dialog removed it.
        if(stickerLayer.getChildCount() == 4) {
            mainImage.setOnTouchListener(new StickerTouchListener(this));
        }
    }

    //this method takes screenshot on the Layout and converts it into Bitmap
    protected Bitmap captureView(View v) {
        // The drawing cache is built and then read, and the cache is disabled again afterward, so
        // the returned bitmap shows the view exactly as drawn at this call.
        v.buildDrawingCache();
        v.setDrawingCacheEnabled(true);
        Bitmap b1 = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return b1;
    }



    // For setting wallpaper, Bitmap of final frame created is scaled to screen dimensions
    // WallpaperManager is used for setting as wallpaper
    public void setWallpaper() {
       try {

            // Snapshots the composed frame and scales it to exactly the screen size, which can
            // change its aspect ratio.
            rootFrame = (FrameLayout) findViewById(R.id.rootframe);
            Bitmap bmp = captureView(rootFrame);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, screenWidth, screenHeight, true);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            // Offset steps of 1 by 1 describe a single page, and the suggested dimensions ask for
            // a wallpaper no larger than the screen.
            wallpaperManager.setWallpaperOffsetSteps(1, 1);
            wallpaperManager.suggestDesiredDimensions(screenWidth,
                    screenHeight);

            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            try {
                // setBitmap can throw IOException, handled by the inner catch; any other
                // exception, such as one from the capture, reaches the outer catch and gives the
                // same toast.
                myWallpaperManager.setBitmap(scaledBitmap);
                myWallpaperManager.suggestDesiredDimensions(screenWidth,
                        screenHeight);

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Unable to set Wallpaer", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unable to set Wallpaer", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly, without any confirmation step.
        finish();
    }

    /**
     * Ten frame backgrounds; onCreate indexes them with the intent's id and the frame gallery with
     * its clicked position, so both must stay within 0..9.
     */
    public static Integer[] frameDrawables = {R.drawable.bg01, R.drawable.bg02, R.drawable.bg03, R.drawable.bg04,
            R.drawable.bg05, R.drawable.bg06, R.drawable.bg07, R.drawable.bg08, R.drawable.bg09, R.drawable.bg10};

    /**
     * Shared between showStickerDialog's category buttons and its item click; it holds the adapter
     * of the category now shown.
     */
    ThumbnailAdapter thumbnailAdapter;

    @SuppressWarnings("Deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, which the platform
        // enforces with a runtime exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setAdsDisabled(true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullframe);
        // The Display getters used here are deprecated; they give the size in pixels that sizes
        // the effect previews and the wallpaper.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        shareButton = (ImageView) findViewById(R.id.sharebut);
        frameButton = (ImageView) findViewById(R.id.loadframes);
        effectsButton = (ImageView) findViewById(R.id.effects);
        stickersButton = (ImageView) findViewById(R.id.stickersbut);
        mainImage = (ImageView) findViewById(R.id.imageview3);
        stickerLayer = (FrameLayout) findViewById(R.id.mainframe);
        rootFrame = (FrameLayout) findViewById(R.id.rootframe);
        frameImage = (ImageView) findViewById(R.id.imageView1);
        imageText = (ImageView) findViewById(R.id.image_text);
        saveButton = (ImageView) findViewById(R.id.save);
        textButton = (ImageView) findViewById(R.id.textbut);
        wallpaperButton = (ImageView) findViewById(R.id.wallpaper);
        // Touch on mainImage starts enabled; the sticker dialog later turns it off or on according
        // to the sticker count.
        mainImage.setOnTouchListener(new StickerTouchListener(this));
        String imagePath = getIntent().getStringExtra("imagepath");
        Boolean gmb = getIntent().getBooleanExtra("sampleuser", false);
        // The id extra defaults to 0, the first frame, and must be a valid index into
        // frameDrawables.
        int i = getIntent().getIntExtra("id", 0);
        frameImage.setBackgroundResource(frameDrawables[i]);
        // The file is decoded twice, into sourceBitmap for the effects and into the bitmap shown;
        // decodeFile returns null for a missing or undecodable file.
        sourceBitmap = BitmapFactory.decodeFile(imagePath);
        mainImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        // Each button gets its own ButtonClickListener, and onClick tells the buttons apart by
        // identity against the fields set above.
        effectsButton.setOnClickListener(new ButtonClickListener());
        frameButton.setOnClickListener(new ButtonClickListener());
        shareButton.setOnClickListener(new ButtonClickListener());
        saveButton.setOnClickListener(new ButtonClickListener());
        stickersButton.setOnClickListener(new ButtonClickListener());
        textButton.setOnClickListener(new ButtonClickListener());
        wallpaperButton.setOnClickListener(new ButtonClickListener());
    }

    /**
     * Handles every toolbar button and owns the text dialog's color picker and snapshot helper.
     * Its private captureView does the same drawing-cache snapshot as the activity's method, and
     * the save action calls the activity's version explicitly.
     */
    public class ButtonClickListener implements View.OnClickListener {

        private Bitmap captureView(View v) {
            v.buildDrawingCache();
            v.setDrawingCacheEnabled(true);
            Bitmap b1 = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);
            return b1;
        }
        /**
         * Opens the color picker seeded with the last chosen textColor; on OK the color is stored
         * and applied to the overlay TextView of the most recently opened text dialog.
         */
        private void showColorPicker(boolean supportsAlpha){

            AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(outerActivity(), textColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onCancel(AmbilWarnaDialog dialog) {

                }

                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    textColor = color;
                    overlayText.setTextColor(textColor);
                    }
               });
            colorPicker.show();
        }
            @Override
        public void onClick(View view) {
                if (view == effectsButton) {

                    // resetEffects is called before the effects dialog opens; its body does
                    // nothing.
                    resetEffects();

                    showEffectsDialog();
                } else if (view == frameButton) {

                    // The frame dialog is rebuilt on every tap, with a new gallery and adapter.
                    Toast.makeText(getApplicationContext(),"Please Tap on Frame for Selecting....", Toast.LENGTH_SHORT).show();
                    LayoutInflater inflater = LayoutInflater.from(FullFrameActivity.this);
                    View galleryView = inflater.inflate(R.layout.dialoggallery, null);
                    frameDialogBuilder = new AlertDialog.Builder(FullFrameActivity.this)
                            .setView(galleryView)
                            .setTitle("Select Frame ...");


                    Gallery gallery = (Gallery) galleryView.findViewById(R.id.gallerydlg);
                    gallery.setAdapter(new FrameGalleryAdapter(FullFrameActivity.this));
                    gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                            // Scrolling the gallery updates the static selectedFrame even when no
                            // frame is tapped.
                            FullFrameActivity.selectedFrame = position;

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            selectedFrame = position;
                            // A tap applies the frame at once by swapping the background drawable
                            // of frameImage and closes the dialog through the field assigned
                            // below.
                            frameImage.setBackgroundResource(frameDrawables[selectedFrame]);
                            FullFrameActivity.this.frameDialog.dismiss();
                        }
                    });

                    frameDialog = frameDialogBuilder.create();
                    frameDialog.show();


                } else if (view == saveButton) {

                    //Progress Dialog for Saving Image in the gallery
                    saveDialog = ProgressDialog.show(FullFrameActivity.this, "Loading", "Please Wait...", true, false);
                    // The worker only waits 4 seconds and then hands the capture and file write to
                    // the UI thread, since the views must be read there.
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(4000);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                rootFrame = (FrameLayout) findViewById(R.id.rootframe);
                                                frameImage= (ImageView) findViewById(R.id.imageView1);
                                                // Drawing cache is enabled on rootFrame here and
                                                // disabled again inside captureView.
                                                rootFrame.setDrawingCacheEnabled(true);
                                                captureBitmap = FullFrameActivity.this.captureView(rootFrame);


                                                try {
                                                    // Images go to a folder named after the app_name
                                                    // string under external storage; mkdirs leaves an
                                                    // existing folder as it is.
                                                    File sdCardDirectory = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/");
                                                    sdCardDirectory.mkdirs();
                                                    // The current time in milliseconds is the file name,
                                                    // so each save gets a new file.
                                                    savedFileName = Long.toString(System.currentTimeMillis()) + ".jpg";

                                                    File imageFile = new File(sdCardDirectory, savedFileName);
                                                    FileOutputStream fos = new FileOutputStream(imageFile);
                                                    captureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                                    fos.flush();
                                                    fos.close();

                                                    // Scanning the file lets gallery apps list it; the
                                                    // completion callback does nothing.
                                                    MediaScannerConnection.scanFile(FullFrameActivity.this, new String[]{imageFile.toString()}, null,
                                                            new MediaScannerConnection.OnScanCompletedListener() {
                                                                @Override
                                                                public void onScanCompleted(String path, Uri uri) {
                                                                }
                                                            });
                                                    // If writing throws, the catch below closes the
                                                    // dialog and says the image was not saved.
                                                    if (saveDialog != null)
                                                        saveDialog.cancel();

                                                    // The toast names only the folder, taken from the
                                                    // file's parent directory.
                                                    Toast.makeText(getApplicationContext(), "Image is Saved in  " + imageFile.getParentFile().getName(), Toast.LENGTH_SHORT).show();

                                                    // showInterstitialAd is inherited, and
                                                    // onInterstitialClosed above runs when that ad
                                                    // closes.
                                                    showInterstitialAd();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    if (saveDialog != null)
                                                        saveDialog.cancel();
                                                    Toast.makeText(getApplicationContext(), "Unable to save Image", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });

                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    ).start();


                } else if (view == shareButton) {
                    shareImage();
                } else if (view == stickersButton) {
                    showStickerDialog();
                } else if (view == wallpaperButton) {
                    // Involke listener method
                    confirmWallpaper();

                } else if (view == textButton) {
                    // custom dialog
                    final Dialog dialog = new Dialog(outerActivity());
                    // The custom_dialog layout provides the size bar, the preview text, the input
                    // field and the submit and color buttons looked up below.
                    dialog.setContentView(R.layout.custom_dialog);
                    final SeekBar textSizeBar = (SeekBar) dialog.findViewById(R.id.seekBar1);
                    // This field is reassigned on every open, so the color picker and the submit
                    // snapshot act on the newest dialog's TextView.
                    overlayText = (TextView) dialog.findViewById(R.id.enter_text);
                    EditText editText = (EditText) dialog.findViewById(R.id.add_text_on_image);
                    Button submit = (Button) dialog.findViewById(R.id.submit);
                    Button changecolor = (Button) dialog.findViewById(R.id.change_color);



                    editText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before,
                                         int count) {
                            // The preview TextView mirrors the input on every keystroke.
                            overlayText.setText(s);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                        int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    changecolor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showColorPicker(false);
                        }
                    });

                    // perform seek bar change listener event used for getting the progress value
                    textSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        // progress starts at 18 and then follows the bar.
                        int progress = 18;

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                            progress = progressValue;
                            // setTextSize with a single argument takes the size in scaled pixels,
                            // so a bar value of 30 gives 30sp text.
                            overlayText.setTextSize(progress);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }


                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // On release the bar is set again to the last value when it is below
                            // 100; at 100 or more nothing is set.
                            if (progress < 100) {
                                seekBar.setProgress(progress);
                            }
                        }
                    });

                    // button click event for submit entered data
                    submit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The styled TextView is snapshot into a bitmap and shown in
                            // imageText, so the text becomes part of rootFrame and appears in
                            // later save, share and wallpaper captures.
                            Bitmap textBitmap = captureView(outerActivity().overlayText);
                            FullFrameActivity.this.imageText.setImageBitmap(textBitmap);
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }

            }

            private void resetEffects() {


            }

            /**
             * Gives inner listeners, which cannot use this for the activity, a handle on the
             * enclosing FullFrameActivity.
             */
            FullFrameActivity outerActivity() {
                return FullFrameActivity.this;
            }

        }

    /**
     * Shows one sticker category as 150 by 150 pixel thumbnails loaded with Glide; getItemResId
     * maps a grid position back to the resource id that the sticker dialog adds.
     */
    public class ThumbnailAdapter extends BaseAdapter {

        private Context context;
        private Integer[] items;

        public ThumbnailAdapter(Context c, Integer[] itemIDs) {

            context = c;
            items = itemIDs;
        }

        public int getItemResId(int position) {
            return items[position];
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return items[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ImageView imageView;

            // Position 0 always gets a new ImageView; any other position reuses the recycled view
            // when there is one.
            if (view == null || position == 0) {

                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            } else {

                imageView = (ImageView) view;
            }


            // Glide loads the resource id into the view asynchronously, replacing what a recycled
            // view showed.
            Glide.with(context).load(items[position]).into(imageView);


            // The size is in raw pixels, 150 by 150, with a 5 pixel padding inside it.
            imageView.setLayoutParams(new AbsListView.LayoutParams(150, 150));
            imageView.setPadding(5, 5, 5, 5);

            return imageView;
        }


    }
//method that returns Scaled image
    Bitmap scaleForEffects(Bitmap bmp) {


        // Reduces the photo to about 400 pixels on its longer side, keeping a rounded aspect
        // ratio, and redraws it into an RGB_565 bitmap. For a 1080 by 1920 photo, the rounded size
        // 1100 by 2000 has gcd 100, giving ratios 11 and 20, and the result is roughly 222 by 404.
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        // Each side is rounded up to a multiple of 100, so 1080 becomes 1100 and 1920 becomes
        // 2000; this makes the gcd at least 100 for any non-empty bitmap.
        int height = (int) (Math.ceil(h/100.0) * 100);
        int width = (int) (Math.ceil(w/100.0) * 100);
        BigInteger b1 = BigInteger.valueOf(height);
        BigInteger b2 = BigInteger.valueOf(width);
        // Dividing by the gcd reduces the size to its smallest whole-number ratio, here 11 by 20.
        BigInteger gcd = b1.gcd(b2);
        int divisor = gcd.intValue();
        int heightRatio = height / divisor;
        int widthRatio = width / divisor;
        float multiplier = 0;
        float scaledWidth;
        // grow the reduced aspect ratio in 0.2 steps until one side exceeds 400
        while (true) {
            scaledWidth = widthRatio * multiplier;
            // The multiplier grows in float steps of 0.2, which may drift slightly, so the final
            // size is only approximately the ratio times the first multiple of 0.2 that pushes a
            // side past 400; a square photo needs about 2000 iterations to reach it.
            if (scaledWidth > 400 || heightRatio * multiplier > 400) {
                break;
            }
            multiplier += 0.2f;
        }
        // The width comes from scaledWidth, computed before the last increment failed the test.
        // So widNew and hNew use the same multiplier, the one that broke the loop.
        int widNew = (int) scaledWidth;
        int hNew = (int) (multiplier * heightRatio);
        // createScaledBitmap with filtering stretches the photo to the new size, which may differ
        // a little in aspect ratio from the original.
        Bitmap resizedBitmapimgforeffects = Bitmap.createScaledBitmap(bmp, widNew, hNew, true);
        // Drawing onto an RGB_565 bitmap drops alpha, so every effect receives an opaque 16-bit
        // input.
        Bitmap bmOut = Bitmap.createBitmap(widNew, hNew, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmOut);
        canvas.drawBitmap(resizedBitmapimgforeffects,0, 0, null);
        return bmOut;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
