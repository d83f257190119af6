/*
 * Handles the final screen's store and Instagram links by the index fixed at construction. Index 0
 * stores count 1 in preferences and opens this app's store page. Index 1 shares the saved image
 * straight to the Instagram app. Any other index opens a developer page in the store app. A failed
 * network or app check shows a toast instead of acting.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.telrania.girlphotoeditor.activities.FinalActivity;

import java.io.File;

public final class FinalAppLinkListener implements View.OnClickListener {
    public final int index;
    public final FinalActivity activity;

    public FinalAppLinkListener(FinalActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0: {
                this.activity.editor = this.activity.prefs.edit();
                this.activity.editor.putInt("count", 1);
                this.activity.editor.apply();
                String packageUrlSuffix = this.activity.getPackageName();

                try {
                    // The market: scheme needs the store app; if no activity handles it, the same
                    // page opens as an https link.
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageUrlSuffix)));
                } catch (ActivityNotFoundException e) {
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageUrlSuffix)));
                }

                this.activity.dialog.dismiss();
                break;
            }
            case 1: {
                if (this.activity.isOnline()) {
                    // Instagram sharing needs a network connection, the Instagram app and a saved
                    // image path.
                    if (!this.activity.isAppInstalled("com.instagram.android") || this.activity.imagePath == null) {
                        this.activity.showToast("Instagram app not available");
                        return;
                    }

                    String message = "Unable to find play store app";

                    try {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("image/jpeg");
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            String packageName = this.activity.getPackageName();
                            String authority = packageName + ".provider";
                            uri = FileProvider.getUriForFile(this.activity, authority, new File(this.activity.imagePath));
                        } else {
                            uri = Uri.fromFile(new File(this.activity.imagePath));
                        }

                        intent.putExtra("android.intent.extra.STREAM", uri);
                        intent.setPackage("com.instagram.android");
                        // No resolveActivity check runs first, so a missing handler surfaces as
                        // ActivityNotFoundException and reaches the catch below.
                        this.activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        this.activity.showToast(message);
                    }
                } else {
                    String message = "please enable internet";
                    this.activity.showToast(message);
                }
                break;
            }
            default: {
                String message = "Unable to find play store app";
                if (this.activity.isOnline()) {
                    String storePackage = "com.android.vending";

                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps+Studio"));
                        // setPackage limits the link to the store app; if that app is absent,
                        // startActivity throws and the catch shows a toast.
                        intent.setPackage(storePackage);
                        this.activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        this.activity.showToast(message);
                    }
                } else {
                    this.activity.showToast("please enable internet");
                }
            }
        }

    }
}
