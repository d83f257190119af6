/*
 * Handles the final screen's buttons by the index fixed at construction. Index 0 stores count 1 in
 * preferences and opens a feedback email. Index 1 shares the saved image straight to the Facebook
 * app. Index 2 offers the image to any app through a chooser. Any other index only shows a toast.
 * Both image shares use a FileProvider content URI on Android N and later, and a file URI on
 * earlier versions.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.telrania.girlphotoeditor.R;
import com.telrania.girlphotoeditor.activities.FinalActivity;

import java.io.File;

public final class FinalActionListener implements View.OnClickListener {
    public final int index;
    public final FinalActivity activity;
    public FinalActionListener(FinalActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0: {
                // count is written before the email intent starts; apply saves in the background.
                this.activity.editor = this.activity.prefs.edit();
                this.activity.editor.putInt("count", 1);
                this.activity.editor.apply();
                // The email is sent as ACTION_SEND with text/plain and an EMAIL extra rather than
                // a mailto URI, and it is started without a chooser.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                String address = "feedback@mail.example";
                String[] emailAddr = new String[] { address };
                intent.putExtra("android.intent.extra.EMAIL", emailAddr);
                String suffix = "Suggestions";
                String appName = this.activity.getResources().getString(R.string.app_name);
                String spacedSuffix = " " + suffix;
                // Subject example: an app name of Editor gives "Editor Suggestions".
                String subject = appName.concat(spacedSuffix);
                intent.putExtra("android.intent.extra.SUBJECT", subject);
                this.activity.startActivity(intent);
                this.activity.dialog.dismiss();
                break;
            }
            case 1: {
                // Facebook sharing needs a network connection, the Facebook app and a saved image
                // path; if any of these is missing, a toast is shown instead.
                if(this.activity.isOnline()) {
                    if(!this.activity.isAppInstalled("com.facebook.katana") || this.activity.imagePath == null) {
                        this.activity.showToast("Facebook app not available");
                        return;
                    }

                    String message = "Unable to find play store app";
                    try {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("image/jpeg");
                        Uri uri;
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            String packageName = this.activity.getPackageName();
                            String authority = packageName + ".provider";
                            uri = FileProvider.getUriForFile(this.activity, authority, new File(this.activity.imagePath));
                        } else {
                            uri = Uri.fromFile(new File(this.activity.imagePath));
                        }

                        intent.putExtra("android.intent.extra.STREAM", uri);
                        intent.setPackage("com.facebook.katana");
                        // resolveActivity checks that the Facebook package can take this intent
                        // before it is started.
                        ComponentName component = intent.resolveActivity(this.activity.getPackageManager());
                        if(component == null) {
                            this.activity.showToast("Facebook app not available");
                        } else {
                            this.activity.prepareShare();
                            this.activity.startActivity(intent);
                        }
                    } catch (ActivityNotFoundException e) {
                        this.activity.showToast(message);
                    }
                } else {
                    String message = "please enable internet";
                    this.activity.showToast(message);
                }
                break;
            }
            case 2: {
                // Nothing happens when no image path is set.
                if(this.activity.imagePath != null) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/jpeg");
                    Uri uri;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String packageName = this.activity.getPackageName();
                        String authority = packageName + ".provider";
                        uri = FileProvider.getUriForFile(this.activity, authority, new File(this.activity.imagePath));
                    } else {
                        uri = Uri.fromFile(new File(this.activity.imagePath));
                    }

                    intent.putExtra("android.intent.extra.STREAM", uri);
                    // Subject example: an app name of Editor gives "Made with Android App
                    // -Editor... ".
                    String prefix = "Made with Android App -";
                    String appName = this.activity.getResources().getString(R.string.app_name);
                    String appPart = appName + "... ";
                    String subject = prefix + appPart;
                    intent.putExtra("android.intent.extra.SUBJECT", subject);
                    String chooserTitle = "Share image using...";
                    // The chooser lets the user pick the target app each time instead of falling
                    // back to a remembered default.
                    this.activity.startActivity(Intent.createChooser(intent, chooserTitle));
                }
                break;
            }
            default: {
                // Any index above 2 only shows this confirmation; nothing is saved here.
                String message = "Image Saved In Gallery!";
                Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
