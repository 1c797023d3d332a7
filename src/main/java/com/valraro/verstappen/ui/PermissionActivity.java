package com.valraro.verstappen.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.valraro.verstappen.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Routes runtime permission results to the callback of the queued request with the same request
 * code. Results with no matching request go to the base Activity.
 */
public class PermissionActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

  /**
   * Created in onCreate, so requests can only be queued after that. An entry is removed once a
   * result with its code arrives.
   */
  public ArrayList<PermissionRequest> pendingRequests;

  /**
   * The request is queued before any check, and taken off again when every permission is already
   * held and onGranted is called directly, or when the rationale is dismissed without OK.
   */
  public void requestPermissionsWithRationale(final String[] permissions, final PermissionRequest request, String rationaleText, boolean showRationale) {
    pendingRequests.add(request);
    boolean shouldAsk = false;
    boolean rationaleRequired = false;
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
        shouldAsk = true;
      }
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
        rationaleRequired = true;
      }
    }
    if (shouldAsk) {
      // With showRationale false, the rationale is skipped and the system dialog opens straight
      // away. With the snackbar, the system dialog opens only when OK is tapped.
      if (rationaleRequired && showRationale) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), rationaleText, Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(android.R.string.ok), new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            askForPermissions(permissions, request.requestCode);
          }
        });
        snackbar.addCallback(new Snackbar.Callback() {
          @Override
          public void onDismissed(Snackbar dismissed, int event) {
            if (event != DISMISS_EVENT_ACTION) {
              pendingRequests.remove(request);
            }
          }
        });
        TextView snackbarText = snackbar.getView().findViewById(R.id.snackbar_text);
        // Lets a long rationale wrap over any number of lines instead of being cut off.
        snackbarText.setMaxLines(Integer.MAX_VALUE);
        snackbar.show();
      } else {
        askForPermissions(permissions, request.requestCode);
      }
    } else {
      pendingRequests.remove(request);
      request.callback.onGranted();
    }
  }

  private void askForPermissions(String[] permissions, int requestCode) {
    ActivityCompat.requestPermissions(this, permissions, requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pendingRequests = new ArrayList<>();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // super receives the result only when no queued request carries this request code.
    boolean handled = false;
    // A dialog closed without an answer gives empty arrays, which grant nothing.
    boolean areGranted = grantResults.length > 0;
    Iterator<PermissionRequest> iterator = pendingRequests.iterator();
    while (iterator.hasNext()) {
      PermissionRequest pendingRequest = iterator.next();
      if (pendingRequest.requestCode == requestCode) {
        // A single denied permission makes the whole request count as denied.
        for (int i = 0; i < permissions.length; i++) {
          if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
            areGranted = false;
          }
        }
        // As long as one rationale request was initiated by this Activity, consume this request here to avoid the
        // request being handled in the base Activity
        handled = true;
        if (areGranted) {
          pendingRequest.callback.onGranted();
        } else {
          pendingRequest.callback.onDenied();
        }

        // Removing through the iterator keeps the loop valid. Every entry with a matching code
        // receives this result.
        iterator.remove();
      }
    }
    if (!handled) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  public interface PermissionCallback {
    void onGranted();

    void onDenied();
  }

  /**
   * Pairs a request code with the callback that receives the outcome.
   */
  public static class PermissionRequest {

    int requestCode;
    PermissionCallback callback;

    public PermissionRequest(int requestCode, PermissionCallback callback) {
      this.requestCode = requestCode;
      this.callback = callback;
    }

  }

}
