/*
 * Provides banner and interstitial ads, a cross-promotion dialog, store links and share text to an
 * activity. setAdContainer must run after a content view that holds the container exists, because
 * it looks up that view and starts the banner. setAdsDisabled builds and loads the interstitial,
 * and showInterstitialAd shows it only once it has loaded. loadCrossPromotion asks AppsRetriever
 * to refresh the promo JSON cached in preferences. showPromotionDialog parses that cache into a
 * three-column grid with exit, cancel and rate buttons.
 */
package com.velnono.photoframes;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velnono.photoframes.custom.CrossAppsModel;
import com.velnono.photoframes.custom.ResponseModel;
import com.velnono.photoframes.utils.AdHelper;
import com.velnono.photoframes.utils.AppsRetriever;
import com.velnono.photoframes.utils.PreferenceHelper;
import com.sample.flowerphotoframesnewsamplepotrait.R;

import java.util.List;

public class MainActivity2 extends AppCompatActivity {

    /**
     * Stays null until setAdsDisabled runs, and is set back to null on pause or back press unless
     * adsDisabled is true.
     */
    public InterstitialAd interstitialAd;
    Dialog promotionDialog;
    private LinearLayout adContainer;
    private ProgressDialog progressDialog;
    private AdView adView;
    /**
     * When true, onAdLoaded skips reloadInterstitial, and onPause and onBackPressed keep the
     * interstitial.
     */
    private boolean adsDisabled = false;
    /**
     * Stays null when the cache holds no apps; CrossPromoAdapter treats null as zero rows.
     */
    private List<CrossAppsModel> crossApps = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void loadBannerAd() {
        // The container stays hidden until a banner arrives, so GONE keeps an empty slot from
        // taking space.
        adContainer.setVisibility(View.GONE);
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.j);
        adView.setAdUnitId(getResources().getString(R.string.admob_banner));

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown only after a banner actually loads.
                adContainer.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        AdRequest adRequest = AdHelper.createAdRequest();
        adView.loadAd(adRequest);

        adContainer.addView(adView);
    }

    /**
     * Returns this activity, for code inside anonymous classes where this means the inner object.
     */
    public Activity getActivity() {
        return MainActivity2.this;
    }

    /**
     * Has no body here; onAdLoaded calls it with the loaded interstitial.
     */
    public void reloadInterstitial(InterstitialAd interstitialAd) {

    }

    public void openStoreListing(String packageName) {
        // The market: scheme needs a store app. If no activity handles it, startActivity throws
        // and the catch opens the web listing instead.
        try {
            String url = "market://details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            String url = "https://play.google.com/store/apps/details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    public void setAdsDisabled(boolean adsDisabled) {
        this.adsDisabled = adsDisabled;
        // Each call replaces any earlier interstitial with a new one and starts loading it.
        interstitialAd = new InterstitialAd(MainActivity2.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));

        AdRequest adRequest = AdHelper.createAdRequest();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // A closed interstitial closes any progress dialog, then the onInterstitialClosed
                // hook, which the screens use to build the next interstitial.
                MainActivity2.this.dismissProgress();
                MainActivity2.this.onInterstitialClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load is not retried here, so showInterstitialAd finds isLoaded false
                // and shows nothing.
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // A finished load; when the flag is set, no reload is requested from this callback.
                if (MainActivity2.this.adsDisabled)
                    return;
                reloadInterstitial(interstitialAd);
            }
        });
    }

    protected String getShareText() {
        // Builds the app name, a line break and the store web link for this package.
        return "Best HD Photo Frames : " + getResources().getString(R.string.app_name) + " \n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
    }

    public void setAdContainer(int adContainer) {
        // The id must name a LinearLayout in the current content view; otherwise the lookup gives
        // null and loadBannerAd fails when it first touches the container.
        this.adContainer = (LinearLayout) findViewById(adContainer);
        loadBannerAd();
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Exceptions from dismissing, such as when the window is already gone, are swallowed so
     * teardown goes on.
     */
    protected void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {

        }
    }

    protected void loadCrossPromotion() {

        // Without a network nothing is fetched and the cached JSON is kept as is.
        if (!AppsRetriever.isNetworkConnected(MainActivity2.this))
            return;
        String promoApps = PreferenceHelper.getStringPref(this, "promo_apps");

        boolean isJsonNull = promoApps == null;
        // refresh once the last sync is at least a day old
        boolean isItOneDay = (PreferenceHelper.getLongPref(this, "prev_sync_time", 0L) + DateUtils.DAY_IN_MILLIS) <= System.currentTimeMillis();
        if (isJsonNull || isItOneDay) {
            AppsRetriever.fetchPromoApps(this);
        }
    }

    public void onInterstitialClosed() {

    }

    public void showPromotionDialog() {
        promotionDialog = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new Dialog(MainActivity2.this, R.style.AppTheme_NoActionBar) : new Dialog(MainActivity2.this, R.style.AppTheme_NoActionBar);
        promotionDialog.setContentView(R.layout.dialog_promotion);

        RecyclerView cross_recycler = (RecyclerView) promotionDialog.findViewById(R.id.crossRecycler);
        // Parses the cached promo JSON; a cache that is no JSON, or lacks the CrossPromotion
        // object, is handled as an empty list below.
        ResponseModel crossResponseModel = null;
        try {
            crossResponseModel = new Gson().fromJson(PreferenceHelper.getStringPref(MainActivity2.this, "promo_apps"), ResponseModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Any missing level, or an empty app list, counts as no data.
        if (crossResponseModel != null && crossResponseModel.getCrossPromotion() != null && crossResponseModel.getCrossPromotion().getCrossApps() != null && crossResponseModel.getCrossPromotion().getCrossApps().size() != 0) {
            this.crossApps = crossResponseModel.getCrossPromotion().getCrossApps();
        } else {
            // Resetting the sync time to 0 makes the next loadCrossPromotion day check pass, so a
            // refetch happens when the network is up.
            PreferenceHelper.putLongPref(MainActivity2.this, "prev_sync_time", 0L);
        }
        cross_recycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));// set LayoutManager to RecyclerView
        cross_recycler.setItemAnimator(new DefaultItemAnimator());
        // The adapter casts this activity to OnPromoClickListener, so the running class must
        // implement it.
        cross_recycler.setAdapter(new CrossPromoAdapter(R.layout.promo_list_item, crossApps, MainActivity2.this));

        Button exit = (Button) promotionDialog.findViewById(R.id.exitBtn);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish so it does not outlive the activity
                // window.
                promotionDialog.dismiss();
                MainActivity2.this.finish();
            }
        });

        Button cancel = (Button) promotionDialog.findViewById(R.id.cancelBtn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promotionDialog.dismiss();
            }
        });

        Button rate = (Button) promotionDialog.findViewById(R.id.rateBtn);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing of this app's own package.
                openStoreListing(getPackageName());
                promotionDialog.dismiss();
            }
        });

        promotionDialog.show();
    }

    /**
     * Shows the interstitial only when isLoaded() reports it ready; any exception is logged instead of
     * propagating.
     */
    public void showInterstitialAd() {
        try {
            if (interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy, and any progress dialog is closed.
        if (adView != null)
            adView.destroy();

        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();

        // Dropping the reference means showInterstitialAd does nothing until setAdsDisabled builds
        // a new interstitial.
        if (!adsDisabled)
            interstitialAd = null;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same drop happens after back, unless adsDisabled is true.
        if (!adsDisabled)
            interstitialAd = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored; only the home (up) item is handled, by finishing, and
        // every other item returns false.
        super.onOptionsItemSelected(item);

        int id = item.getItemId();

        if (id == android.R.id.home) {
            try {
                this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        return false;
    }
}
