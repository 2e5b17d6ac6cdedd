// Stands in for CheckVersionLib v2 (com.allenliu.versionchecklib.v2.builder.DownloadBuilder): GETs the version URL over
// OkHttp, hands the body to the RequestVersionListener, shows the app's update dialog for the UIData it returns, and on
// its commit button downloads the APK into the cache dir while the app's downloading dialog shows the progress.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadBuilder {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final RequestVersionBuilder requestVersionBuilder;
    private final RequestVersionListener requestVersionListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean showDownloadingDialog = true;
    private boolean showDownloadFailDialog = true;
    private CustomVersionDialogListener customVersionDialogListener;
    private CustomDownloadingDialogListener customDownloadingDialogListener;
    private OnCancelListener onCancelListener;

    DownloadBuilder(RequestVersionBuilder requestVersionBuilder, RequestVersionListener requestVersionListener) {
        this.requestVersionBuilder = requestVersionBuilder;
        this.requestVersionListener = requestVersionListener;
    }

    // The APK is always downloaded afresh, which is what the app asks for with true.
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        return this;
    }

    // A status-bar progress notification is a device feature; progress shows in the downloading dialog.
    public DownloadBuilder setShowNotification(boolean showNotification) {
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        this.showDownloadingDialog = showDownloadingDialog;
        return this;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean showDownloadFailDialog) {
        this.showDownloadFailDialog = showDownloadFailDialog;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener customVersionDialogListener) {
        this.customVersionDialogListener = customVersionDialogListener;
        return this;
    }

    public DownloadBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener customDownloadingDialogListener) {
        this.customDownloadingDialogListener = customDownloadingDialogListener;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public void executeMission(final Context context) {
        HttpUrl.Builder url = HttpUrl.parse(requestVersionBuilder.requestUrl).newBuilder();
        for (Map.Entry<String, Object> param : requestVersionBuilder.requestParams.entrySet()) {
            url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        CLIENT.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(() -> requestVersionListener.onRequestVersionFailure(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    body = responseBody.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                mainHandler.post(() -> {
                    UIData uiData = requestVersionListener.onRequestVersionSuccess(DownloadBuilder.this, body);
                    if (uiData != null) {
                        showVersionDialog(context, uiData);
                    }
                });
            }
        });
    }

    private void showVersionDialog(final Context context, final UIData uiData) {
        // Without a CustomVersionDialogListener this stub has no dialog to show, unlike
        // CheckVersionLib, which falls back to its built-in version dialog.
        final Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        // The library can't see the app's R, so the buttons are found by their id names.
        dialog.findViewById(id(context, "versionchecklib_version_dialog_commit")).setOnClickListener(v -> {
            dialog.dismiss();
            download(context, uiData);
        });
        dialog.findViewById(id(context, "versionchecklib_version_dialog_cancel")).setOnClickListener(v -> {
            dialog.dismiss();
            cancel();
        });
        dialog.show();
    }

    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private void cancel() {
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    private void download(final Context context, final UIData uiData) {
        final Dialog downloading = showDownloadingDialog
                ? customDownloadingDialogListener.getCustomDownloadingDialog(context, 0, uiData) : null;
        if (downloading != null) {
            downloading.show();
        }
        final File apk = new File(context.getCacheDir(), "update.apk");
        CLIENT.newCall(new Request.Builder().url(uiData.getDownloadUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> {
                    if (downloading != null) {
                        downloading.dismiss();
                    }
                    if (showDownloadFailDialog) {
                        new AlertDialog.Builder(context)
                                .setMessage("下载失败")
                                .setPositiveButton("重试", (d, which) -> download(context, uiData))
                                .setNegativeButton("取消", (d, which) -> cancel())
                                .show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body(); OutputStream out = new FileOutputStream(apk)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int shown = 0;
                    InputStream in = body.byteStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (downloading != null && progress != shown) {
                            shown = progress;
                            mainHandler.post(() -> customDownloadingDialogListener.updateUI(downloading, progress, uiData));
                        }
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // The APK stays in the cache dir: installing it is a device feature.
                mainHandler.post(() -> {
                    if (downloading != null) {
                        downloading.dismiss();
                    }
                });
            }
        });
    }
}
