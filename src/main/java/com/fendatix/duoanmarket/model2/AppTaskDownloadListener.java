package com.fendatix.duoanmarket.model2;

import android.content.Context;

import com.c.a.c.d;
import com.c.a.c.f;

import java.util.List;

import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model.ExperienceReporter;
import com.fendatix.duoanmarket.util.ActivityUtil;
import com.fendatix.duoanmarket.util.ToastHelper;

class AppTaskDownloadListener implements f{
        final AppTask task;
        final Context context;

        AppTaskDownloadListener(AppTask task,Context context){
            this.task = task;
            this.context = context;
        }

        @Override
        public void a(d info, int errCode, Throwable reason) {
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
        public void a(d info) {
            task.setStage((int) info.b());
            task.notifyListeners();
        }

        @Override
        public void b(d info) {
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
        public void c(d info) {
            task.finish(context);
            ExperienceReporter reporter = new ExperienceReporter();
            task.setPercent(4);
            task.setIcon(ActivityUtil.getApkIcon(context, task.getFilePath()));
            reporter.report(context, task);
            task.notifyListeners();
        }
    }
