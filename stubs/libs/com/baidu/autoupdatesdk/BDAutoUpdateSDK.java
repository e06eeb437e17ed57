// Stand-in for the Baidu update library: checks the stand-in update server (system property "norrinex.host"), downloads and installs the package.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BDAutoUpdateSDK {
    private static final String TAG = "BDAutoUpdateSDK";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Calls back on the main thread with the server's version when it is newer than this app's, else with null. */
    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        String host = System.getProperty("norrinex.host", "http://localhost:8765").replaceAll("/+$", "");
        Request request;
        try {
            request = new Request.Builder().url(host + "/autoupdate/check?package=" + Uri.encode(app.getPackageName())).build();
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "bad update host", e);
            main.post(() -> callback.onCheckUpdateCallback(null, null));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "update check failed", e);
                main.post(() -> callback.onCheckUpdateCallback(null, null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                AppUpdateInfo newer = null;
                try (Response r = response) {
                    if (r.isSuccessful() && r.body() != null) {
                        AppUpdateInfo info = new Gson().fromJson(r.body().string(), AppUpdateInfo.class);
                        if (info != null && info.versionCode > versionCode(app)) {
                            newer = info;
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "bad update answer", e);
                }
                final AppUpdateInfo result = newer;
                main.post(() -> callback.onCheckUpdateCallback(result, null));
            }
        });
    }

    /** Downloads the package into the app's (external) cache dir. */
    public static void cpUpdateDownload(Context context, AppUpdateInfo info, final CPUpdateDownloadCallback callback) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        File dir = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        final File apk = new File(dir, app.getPackageName() + "_" + info.versionCode + ".apk");
        callback.onStart();
        Request request;
        try {
            request = new Request.Builder().url(info.downloadUrl).build();
        } catch (Exception e) {
            callback.onFail(e, "bad download url: " + info.downloadUrl);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> callback.onFail(e, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        throw new IOException("HTTP " + r.code());
                    }
                    final long total = r.body().contentLength();
                    long received = 0;
                    int shown = -1;
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            received += n;
                            int percent = total > 0 ? (int) (received * 100 / total) : 0;
                            if (percent != shown) {
                                shown = percent;
                                final long got = received;
                                main.post(() -> callback.onPercent(percent, got, total));
                            }
                        }
                    }
                    main.post(() -> callback.onDownloadComplete(apk.getPath()));
                } catch (final Exception e) {
                    apk.delete();
                    main.post(() -> callback.onFail(e, e.toString()));
                }
            }
        });
    }

    /** Opens the package installer on the downloaded file. */
    public static void cpUpdateInstall(Context context, String apkPath) {
        File apk = new File(apkPath);
        Uri uri = Uri.fromFile(apk);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".bdupdate.fileprovider", apk);
            } catch (Exception e) {
                Log.w(TAG, "no update file provider, using a file uri", e);
            }
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /** PackageManager's version code, else the manifest's android:versionCode. */
    @SuppressWarnings("deprecation")
    private static int versionCode(Context context) {
        try {
            int code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (code > 0) {
                return code;
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
            // Read the manifest below.
        }
        try (XmlResourceParser parser = context.getAssets().openXmlResourceParser("AndroidManifest.xml")) {
            for (int e = parser.next(); e != XmlResourceParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlResourceParser.START_TAG && "manifest".equals(parser.getName())) {
                    return parser.getAttributeIntValue("http://schemas.android.com/apk/res/android", "versionCode", 0);
                }
            }
        } catch (Exception ignored) {
            // No readable manifest: version 0.
        }
        return 0;
    }
}
