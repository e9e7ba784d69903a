package com.tools.caicome

import android.app.Application
import com.blankj.utilcode.util.Utils
import org.litepal.LitePal

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
        LitePal.initialize(this)
    }

    companion object {
        lateinit var instance: App
            private set

        /**
         * The anonymous device id (OAID) when a vendor id service supplies one; none does in this
         * build, so it stays empty and DeviceIdUtils goes on to its other sources.
         */
        var appId: String = ""
    }
}
