/*
 * Sets DeviceManager.deviceId from the stored holder, or derives a new ID from device identifiers
 * and saves it as the holder so later runs reuse it.
 */
package app.services

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import elrovel.data.repository.AuthorizationDataRepository
import elrovel.manager.DeviceManager
import okio.ByteString.Companion.encodeUtf8
import java.util.UUID

class DeviceInitializer(private val deviceManager: DeviceManager) {

    operator fun invoke(accessor: AuthorizationDataRepository.AuthorizationDataAccessor) {
        // Stored authorization data must already exist; otherwise !! throws NullPointerException.
        val authorizationData = accessor.findAuthorizationData()!!
        val holder = authorizationData.holder
        if (holder.isNullOrEmpty()) {
            @SuppressLint("HardwareIds")
            var androidId = Settings.Secure.getString(
                deviceManager.context.contentResolver,
                Settings.Secure.ANDROID_ID) ?: ""
            // This one ANDROID_ID value counts as missing, the same as null.
            if (androidId == "9774d56d682e549c") androidId = ""
            var serial = Build.SERIAL
            if (serial == Build.UNKNOWN) serial = ""
            // With neither a usable ID nor a serial, a random UUID is used; otherwise the
            // fingerprint plus "/id" and "/serial" when present is Base64-encoded as UTF-8, so
            // fingerprint F with ID A gives the Base64 of "F/A".
            if (androidId.isEmpty() && serial.isNullOrEmpty()) {
                deviceManager.deviceId = UUID.randomUUID().toString()
            } else {
                deviceManager.deviceId = Build.FINGERPRINT ?: ""
                if (androidId.isNotEmpty()) deviceManager.deviceId += "/$androidId"
                if (!serial.isNullOrEmpty()) deviceManager.deviceId += "/$serial"
                deviceManager.deviceId = deviceManager.deviceId.encodeUtf8().base64()
            }
            // Saves through ServiceLocator's repository, not the accessor passed in, so that field
            // must be set.
            ServiceLocator.authorizationDataRepository!!.writeBlocking {
                this.authorizationData.holder = deviceManager.deviceId
            }
        } else {
            deviceManager.deviceId = holder!!
        }
    }
}
