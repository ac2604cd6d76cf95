/*
 * Connects one AppTask to the download engine's callbacks. A started download adds the task to
 * AppState.downloadingApps and progress updates its stage. Errors or completion move the task into
 * queue, pause or finish. The context given at construction is reused for toasts, install and
 * reporting.
 */
package com.fendatix.duoanmarket.model2;

import android.content.Context;

import com.c.a.c.DownloadInfo;
import com.c.a.c.DownloadListener;

import java.util.List;

import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model.ExperienceReporter;
import com.fendatix.duoanmarket.util.ActivityUtil;
import com.fendatix.duoanmarket.util.ToastHelper;

class AppTaskDownloadListener implements DownloadListener{
        final AppTask task;
        final Context context;

        AppTaskDownloadListener(AppTask task,Context context){
            this.task = task;
            this.context = context;
        }

        @Override
        public void onError(DownloadInfo info, int errCode, Throwable reason) {
            // Code 1 queues the task, 2 and 3 pause it with a toast, and 4 is handled as finished;
            // any other code pauses with the network toast.
            if (errCode == 1) {
                task.queue(context);
            } else if (errCode == 2) {
                task.pause(context);
                ToastHelper.showToast(context,"网络异常，请检查后再试");
            } else if (errCode == 3) {
                task.pause(context);
                ToastHelper.showToast(context,"内存不足，请清理后再试");
            } else if (errCode == 4) {
                task.finish(context);
            } else {
                ToastHelper.showToast(context,"网络异常，请检查后再试");
                task.pause(context);
            }
        }

        @Override
        public void onProgress(DownloadInfo info) {
            // The percent is truncated, e.g. 42.9 becomes stage 42.
            task.setStage((int) info.getPercent());
            task.notifyListeners();
        }

        @Override
        public void onStart(DownloadInfo info) {
            // An older entry for the same package is removed first, which keeps one entry per
            // package; break stops the loop right after the removal.
            for (AppTask app : (List<AppTask>) AppState.downloadingApps) {
                if (app.getPackageName().equals(task.getPackageName())) {
                    AppState.downloadingApps.remove(app);
                    break;
                }
            }
            task.setState("start");
            AppState.downloadingApps.add(task);
            AppState.registerApp(task);
        }

        @Override
        public void onComplete(DownloadInfo info) {
            // finish already installs and notifies; action 4 and the icon read from the downloaded
            // file are set afterwards, so the report and the second notify carry them.
            task.finish(context);
            ExperienceReporter reporter = new ExperienceReporter();
            task.setAction(4);
            task.setIcon(ActivityUtil.getApkIcon(context, task.getFilePath()));
            reporter.report(context, task);
            task.notifyListeners();
        }
    }
