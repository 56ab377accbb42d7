/*
 * Holds the runtime permissions the app asks for, using a five-entry list on Android 13 (TIRAMISU)
 * and later, which adds POST_NOTIFICATIONS, and a four-entry list on older versions. The only
 * state is a static Activity set by the constructor. Every static method reads it, so an instance
 * must be created first. HasPermission is true only when every permission for the running version
 * is granted. checkRequestPermissionRationale is true when any one of them calls for a rationale.
 * openSettingDialog offers to open this app's system details page, where permissions can be
 * granted by hand.
 */
package com.ixdetix.gpsweather.dp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionClass {
  /**
   * Passed with the request so the activity's permission result callback can recognise it; its
   * value is 1.
   */
  private static final int REQUEST_CODE_PERMISSIONS = 1;

  public static String[] app_permissions =
      new String[] {
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.VIBRATE,
        Manifest.permission.CAMERA
      };

  public static String[] app_permissions_33 =
      new String[] {
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.POST_NOTIFICATIONS,
        Manifest.permission.VIBRATE,
        Manifest.permission.CAMERA
      };

  /**
   * Example: on SDK 33 this returns app_permissions_33 with POST_NOTIFICATIONS; on SDK 32 it
   * returns app_permissions.
   */
  public static String[] permissions() {
    String[] p;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      p = app_permissions_33;
    } else {
      p = app_permissions;
    }
    return p;
  }

  /**
   * Static and shared by all calls, so whichever instance was constructed last decides the
   * activity used.
   */
  public static Activity activity;

  public PermissionClass(Activity activity) {
    PermissionClass.activity = activity;
  }

  public static void RequestPermissions() {
    // Any exception is only printed, so a failed request returns quietly and no result reaches the
    // caller.
    try {
      ActivityCompat.requestPermissions(activity, permissions(), REQUEST_CODE_PERMISSIONS);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static boolean HasPermission() {
    boolean has_permission;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // The chain of && stops at the first permission not granted. It checks the same five
      // permissions as app_permissions_33, in a different order.
      has_permission =
          ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                  == PackageManager.PERMISSION_GRANTED
              && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                  == PackageManager.PERMISSION_GRANTED
              && ContextCompat.checkSelfPermission(activity, Manifest.permission.VIBRATE)
                  == PackageManager.PERMISSION_GRANTED
              && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                  == PackageManager.PERMISSION_GRANTED
              && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                  == PackageManager.PERMISSION_GRANTED;
    } else {
      has_permission =
          ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                  == PackageManager.PERMISSION_GRANTED
              && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                  == PackageManager.PERMISSION_GRANTED
              && ContextCompat.checkSelfPermission(activity, Manifest.permission.VIBRATE)
                  == PackageManager.PERMISSION_GRANTED
              && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                  == PackageManager.PERMISSION_GRANTED;
    }
    return has_permission;
  }

  public static boolean checkRequestPermissionRationale() {
    boolean is_should;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // The chain of || stops at the first permission that needs a rationale. Order does not
      // change the result, only how many checks run.
      is_should =
          ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
              || ActivityCompat.shouldShowRequestPermissionRationale(
                  activity, Manifest.permission.VIBRATE)
              || ActivityCompat.shouldShowRequestPermissionRationale(
                  activity, Manifest.permission.POST_NOTIFICATIONS)
              || ActivityCompat.shouldShowRequestPermissionRationale(
                  activity, Manifest.permission.ACCESS_FINE_LOCATION)
              || ActivityCompat.shouldShowRequestPermissionRationale(
                  activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    } else {
      is_should =
          ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
              || ActivityCompat.shouldShowRequestPermissionRationale(
                  activity, Manifest.permission.VIBRATE)
              || ActivityCompat.shouldShowRequestPermissionRationale(
                  activity, Manifest.permission.ACCESS_FINE_LOCATION)
              || ActivityCompat.shouldShowRequestPermissionRationale(
                  activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
    return is_should;
  }

  public static void openSettingDialog() {
    // TransparentBackground with no title leaves dialog_permission to supply the whole look of the
    // dialog.
    final Dialog conform_dialog = new Dialog(activity, R.style.TransparentBackground);
    conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    conform_dialog.setContentView(R.layout.dialog_permission);

    Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
    Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
    btn_yes.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            try {
              Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              // NEW_TASK lets the settings screen start even though the stored context may not be
              // the top activity.
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              // The package scheme with this app's name targets its own details page.
              intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
              activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
              e.printStackTrace();
            }
            conform_dialog.dismiss();
          }
        });
    btn_no.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            conform_dialog.dismiss();
          }
        });
    conform_dialog.show();
  }
}
