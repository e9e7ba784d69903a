/*
 * Produces one device identifier and keeps it in AppSettings.uniqueDeviceId so that it stays
 * stable across calls. getSlotImei reads the telephony ID for one SIM slot, and
 * getDeviceIdOrFallback walks the sources in order. The private save helper stores whichever value
 * wins and passes it to the caller's callback.
 */
package app.prefs

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils

import com.blankj.utilcode.util.PermissionUtils
import com.tools.caicome.App

import com.blankj.utilcode.util.DeviceUtils

object DeviceIdUtils {
    val currentChannelId: Int
        get() = AppSettings.channelId


    @SuppressLint("HardwareIds", "MissingPermission")
    fun getSlotImei(
        context: Context?,
        slotIndex: Int
    ): String? {
        // This stays empty when the SDK is Q or newer, when context is null, when READ_PHONE_STATE
        // is not granted, or when the telephony call throws. Callers test the result with
        // TextUtils.isEmpty.
        var imei: String? = ""

        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) && (context != null)) {
            try {
                if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                    val tm =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                    // getImei(slot) needs O and getDeviceId(slot) needs M. Below M only the
                    // default ID can be read, so slotIndex is ignored there.
                    imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        tm.getImei(slotIndex)
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tm.getDeviceId(slotIndex)
                    } else {
                        tm.getDeviceId()
                    }
                }
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }

        return imei
    }

    val appId: String
        get() = App.appId

    // 依次尝试已保存的ID、两个卡槽的IMEI及其他标识，都为空时用时间戳生成
    fun getDeviceIdOrFallback(context: Context?, block: (String?) -> Unit): String? {
        // A saved ID is returned as is; an ID found or made from the other sources is saved, so
        // later calls return the same one, and handed to block.
        return if (!TextUtils.isEmpty(AppSettings.uniqueDeviceId)) {
            AppSettings.uniqueDeviceId
        } else if (!TextUtils.isEmpty(getSlotImei(context, 0))) {
            // getSlotImei runs a second time here to get the value it has just tested, and the
            // same happens for slot 1 and for the DeviceUtils sources.
            save(getSlotImei(context, 0), block)
        } else if (!TextUtils.isEmpty(getSlotImei(context, 1))) {
            save(getSlotImei(context, 1), block)
        } else if (!TextUtils.isEmpty(appId)) {
            save(appId, block)
        } else if (!TextUtils.isEmpty(DeviceUtils.getAndroidID())) {
            save(DeviceUtils.getAndroidID(), block)
        } else if (!TextUtils.isEmpty(DeviceUtils.getUniqueDeviceId())) {
            save(DeviceUtils.getUniqueDeviceId(), block)
        } else {
            // This is the last resort, so the result is never empty. For example, a clock reading
            // of 123 ms gives "PJ-123".
            save("PJ-" + System.currentTimeMillis(), block)
        }
    }

    /**
     * The ID is assigned to AppSettings before block runs, so the callback and later
     * getDeviceIdOrFallback calls see the same value.
     */
    private fun save(id: String?, block: (String?) -> Unit): String? {
        AppSettings.uniqueDeviceId = id
        block.invoke(id)
        return id
    }
}
