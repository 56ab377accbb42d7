// Small replacement for the exit-screen library, built by this project: a full-screen dialog made in code.
package rb.exit.nativelibrary;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;

public class MyExitView {

    private static WeakReference<Activity> activityRef = new WeakReference<>(null);

    private MyExitView() {
    }

    /**
     * Remembers the activity the exit screen is shown over and closed with.
     */
    public static void init(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Shows the exit screen over the activity given to init. "Exit" finishes the task, "Stay" (or
     * back) only closes the screen. A user who has not paid and came from a store also gets a
     * rectangle ad slot with the given ad unit id.
     */
    public static void OpenExitScreen(boolean is_ad_purchased, boolean is_google_play_user, String rectangle_ad_id) {
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView message = new TextView(activity);
        message.setText("Do you want to exit?");
        message.setTextSize(20);
        message.setGravity(Gravity.CENTER);
        root.addView(message);

        if (!is_ad_purchased && is_google_play_user) {
            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(rectangle_ad_id);
            root.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);

        Button stay = new Button(activity);
        stay.setText("Stay");
        stay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        buttons.addView(stay);

        Button exit = new Button(activity);
        exit.setText("Exit");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finishAffinity();
            }
        });
        buttons.addView(exit);

        root.addView(buttons);
        dialog.setContentView(root);
        dialog.show();
    }
}
