package com.tools.caicome.ui.activity

import com.blankj.utilcode.util.AppUtils
import com.tools.caicome.App
import com.tools.caicome.db.model.CutTask
import app.task.db.TaskRepository
import app.prefs.AppSettings
import app.prefs.DeviceIdUtils
import app.core.util.ChannelHelper

object ClearTaskLogOnChannelChange : () -> Unit {
    override fun invoke() {
        // Clear stored cut tasks once for this app version when the stored id no longer matches
        if (DeviceIdUtils.currentChannelId != ChannelHelper.getChannelFromContext(App.instance)) {
            if (AppSettings.isTaskLogDeleted(AppUtils.getAppVersionName())) {
                TaskRepository.deleteAllModels(CutTask::class.java)
                AppSettings.setTaskLogDeleted(AppUtils.getAppVersionName(), false)
            }
        }
    }
}
