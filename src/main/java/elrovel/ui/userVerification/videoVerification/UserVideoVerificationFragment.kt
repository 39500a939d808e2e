/*
 * Drives a camera-recorded verification video through a screen of guided steps: the first step
 * starts one continuous recording of camera and microphone, and the last step ends it and offers
 * the file for sending. The camera moves through a Closed, Opened, Previewing and Recording state
 * machine; openCamera climbs it one guarded stage at a time, and closeCamera walks it back down.
 * Every change to camera fields happens inside a cameraLock block. Screen changes go through
 * viewUpdateState, which defers them until the view lifecycle is resumed. The surface callbacks,
 * onPause and onResume decide when the camera opens and closes, and permission checks gate every
 * opening.
 */
package elrovel.ui.userVerification.videoVerification

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.Bundle
import android.util.Size
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import chat2.VideoVerificationSendDialog
import app.media.size.LargestSizeSelector
import app.media.size.ProfileSizeSelector
import app.media.size.SizeSelector
import app.media.size.SizeSelectorChain
import app.payout.getViewLifecycleScopeOrNull
import app.permission.PermissionRequest
import app.permission.PermissionResult
import app.services.ServiceLocator
import com.elrovel.R
import com.elrovel.databinding.ChatVideoVerificationBinding
import elrovel.util.sync.LockGuard
import java.io.File
import kotlinx.coroutines.delay

/**
 * Acts as its own TextureView listener, so the camera opens only once the texture has a surface to
 * draw into and is torn down when that surface goes away.
 */
class UserVideoVerificationFragment :
    Fragment(R.layout.chat__video_verification),
    TextureView.SurfaceTextureListener {


    /**
     * Each stage re-takes cameraLock and re-checks cameraState, so a stage that fails throws
     * before it can touch a camera in the wrong state. A second call while already previewing
     * returns at once. The callers in onSurfaceTextureAvailable and the send dialog may already
     * hold cameraLock when they call this, so these blocks nest inside the caller's hold.
     */
    private fun openCamera() {
        cameraLock.lock.lock()
        cameraLock.use {
            if (cameraState == CameraState.Previewing) {
                return
            }
        }

        cameraLock.lock.lock()
        cameraLock.use {
            // Turns the Surface rotation constant into degrees for the orientation arithmetic
            // below. Any value outside the four constants throws.
            displayRotation = when (binding.root.display.rotation) {
                Surface.ROTATION_0 -> 0
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else -> throw IllegalStateException()
            }
        }

        cameraLock.lock.lock()
        cameraLock.use {
            check(cameraState == CameraState.Closed) {
                "Camera state != CameraState.Closed"
            }

            // With zero cameras the id is cleared and error() throws out of openCamera. The
            // CanForeverClose branch below is reached only when cameras exist but none faces front
            // or back.
            val numberOfCameras = Camera.getNumberOfCameras()

            if (numberOfCameras <= 0) {
                cameraId = null

                error("Camera.getNumberOfCameras() == 0")
            }

            // Returns the first id, in ascending order, whose facing matches, or null when no
            // camera matches.
            fun findCamera(cameraType: Int): Int? {
                for (cameraId in 0..<numberOfCameras) {
                    val cameraInfo = android.hardware.Camera.CameraInfo()

                    android.hardware.Camera.getCameraInfo(cameraId, cameraInfo)

                    if (cameraInfo.facing == cameraType) {
                        return cameraId
                    }
                }

                return null
            }

            // A previously found camera id is kept when no camera of the wanted facing exists
            findCamera(android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT)?.let { cameraId = it }

            // The back camera is tried only when no front camera is found and no id is left from
            // an earlier open.
            if (cameraId == null) {
                findCamera(android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK)?.let { cameraId = it }
            }
        }

        // The field is copied into a local val so that the null check below smart-casts it for the
        // remaining stages.
        val cameraId = cameraId

        // With no usable camera the screen switches to its permanent-close state, and the camera
        // is not tried again on resume.
        if (cameraId == null) {
            closeCamera()
            viewUpdateState(ViewState.CanForeverClose)
            return
        }

        cameraLock.lock.lock()
        cameraLock.use {
            check(cameraState == CameraState.Closed) {
                "Camera state != CameraState.Closed"
            }

            // Camera.open throws RuntimeException when the camera is busy or unavailable. In that
            // case cameraState stays Closed and the screen falls back to CanClose.
            val camera = try {
                Camera.open(cameraId)
            } catch (e: RuntimeException) {
                viewUpdateState(ViewState.CanClose)
                return
            }

            this.camera = camera

            camera.setErrorCallback(CameraErrorCallback)

            cameraState = CameraState.Opened
        }

        // The sensor's mounting angle is stored so that the preview rotation, the size swap and
        // the recorder hint below can all use it.
        cameraLock.lock.lock()
        cameraLock.use {
            check(cameraState == CameraState.Opened) {
                "Camera state != CameraState.Opened"
            }

            val cameraInfo = android.hardware.Camera.CameraInfo()

            android.hardware.Camera.getCameraInfo(cameraId, cameraInfo)

            cameraOrientation = cameraInfo.orientation
        }

        cameraLock.lock.lock()
        cameraLock.use {
            if (displayRotation == null) {
                error("Display rotation == null")
            }

            if (cameraOrientation == null) {
                error("Camera orientation == null")
            }

            check(cameraState == CameraState.Opened) {
                "Camera state != CameraState.Opened"
            }

            val cameraInfo = android.hardware.Camera.CameraInfo()

            android.hardware.Camera.getCameraInfo(cameraId, cameraInfo)

            // Uses the standard Camera preview rotation, with the front camera's result mirrored.
            // For example, a front sensor at 270 with the display at 0 gives (360 - 270) % 360 =
            // 90, and a back sensor at 90 with the display at 90 gives 0.
            val degrees = when (cameraInfo.facing) {
                android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK ->
                    (cameraOrientation!! - displayRotation!! + 360) % 360
                android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT ->
                    (360 - ((cameraOrientation!! + displayRotation!!) % 360)) % 360
                else -> throw IllegalStateException()
            }

            camera!!.setDisplayOrientation(degrees)
        }

        cameraLock.lock.lock()
        cameraLock.use {
            check(cameraState == CameraState.Opened) {
                "Camera state != CameraState.Opened"
            }

            // When the camera reports a preferred preview size for video, that single size is the
            // only candidate. Otherwise every supported preview size is a candidate.
            val parameters = camera!!.parameters

            val videoPreferredSize = parameters.preferredPreviewSizeForVideo?.let { p ->
                Size(p.width, p.height)
            }

            val supportedSizes = videoPreferredSize?.let { s -> listOf(s) }
                ?: parameters.supportedPreviewSizes.map { s -> Size(s.width, s.height) }

            // The selectors are listed in priority order: sizes matching the 1080p, 720p, 480p,
            // 2160p and HIGH camcorder profiles, then the largest size of each aspect ratio, then
            // the largest size of any shape. Only the first result is used.
            val previewSizes = SizeSelectorChain(
                arrayOf(
                    ProfileSizeSelector(cameraId, CamcorderProfile.QUALITY_1080P),
                    ProfileSizeSelector(cameraId, CamcorderProfile.QUALITY_720P),
                    ProfileSizeSelector(cameraId, CamcorderProfile.QUALITY_480P),
                    ProfileSizeSelector(cameraId, CamcorderProfile.QUALITY_2160P),
                    ProfileSizeSelector(cameraId, CamcorderProfile.QUALITY_HIGH),
                    SizeSelector.Factory.combine(
                        SizeSelector.Factory.aspectRatio(3, 4),
                        LargestSizeSelector(),
                    ),
                    SizeSelector.Factory.combine(
                        SizeSelector.Factory.aspectRatio(4, 3),
                        LargestSizeSelector(),
                    ),
                    SizeSelector.Factory.combine(
                        SizeSelector.Factory.aspectRatio(9, 16),
                        LargestSizeSelector(),
                    ),
                    SizeSelector.Factory.combine(
                        SizeSelector.Factory.aspectRatio(16, 9),
                        LargestSizeSelector(),
                    ),
                    LargestSizeSelector(),
                ),
                1,
            ).select(supportedSizes.toMutableList())

            // An empty result throws, which leaves the camera Opened but not previewing.
            if (previewSizes.isEmpty()) {
                error("cameraGetPreviewSize() : Camera preview size not found")
            }

            previewSize = previewSizes[0]
        }

        cameraLock.lock.lock()
        cameraLock.use {
            check(cameraState == CameraState.Opened) {
                "Camera state != CameraState.Opened"
            }

            if (previewSize == null) {
                error("Camera preview size is null")
            }

            val parameters = camera!!.parameters

            parameters.setPreviewSize(previewSize!!.width, previewSize!!.height)

            camera!!.parameters = parameters
        }

        cameraLock.lock.lock()
        cameraLock.use {
            check(cameraState == CameraState.Opened) {
                "Camera state != CameraState.Opened"
            }

            val displayRotation = displayRotation ?: error("Display rotation is null")

            if (cameraOrientation == null) {
                error("Camera orientation is null")
            }

            if (previewSize == null) {
                error("Camera preview size is null")
            }

            // When sensor and display together are turned 90 or 270 degrees, the view shows the
            // frame sideways, so width and height are swapped. For example, sensor 90 with display
            // 0 turns a 1920x1080 preview into a 1080x1920 view size.
            val viewPreviewSize = when ((displayRotation + cameraOrientation!!) % 360) {
                0, 180 -> previewSize!!
                90, 270 -> Size(previewSize!!.height, previewSize!!.width)
                else -> throw IllegalStateException()
            }

            val textureView = binding.textureView

            // The texture view's own lock guards its surface size fields. The buffer size and the
            // relayout use the swapped size, so the view's aspect ratio matches the picture.
            textureView.surfaceLock.lock.lock()
            textureView.surfaceLock.use {
                textureView.surfaceWidth = viewPreviewSize.width
                textureView.surfaceHeight = viewPreviewSize.height

                // The surface texture can be null if it is not yet available. In that case only
                // the size fields and the layout are updated.
                textureView.surfaceTexture?.setDefaultBufferSize(viewPreviewSize.width, viewPreviewSize.height)

                textureView.requestLayout()
            }
        }

        cameraLock.lock.lock()
        cameraLock.use {
            if (cameraState == CameraState.Previewing) {
                return
            }

            check(cameraState == CameraState.Opened) {
                "Camera state != CameraState.Opened"
            }

            // The recording hint is set before the preview starts, so the same preview session can
            // later be handed to MediaRecorder.
            val parameters = camera!!.parameters

            parameters.setRecordingHint(true)

            camera!!.parameters = parameters

            // Clears any frame callback, then binds the preview to the texture view's surface
            // before starting it.
            camera?.setPreviewCallback(null)

            camera?.setPreviewTexture(binding.textureView.surfaceTexture)

            camera?.startPreview()

            cameraState = CameraState.Previewing
        }
    }

    /**
     * Takes the camera down one state per stage: Recording to Previewing, Previewing to Opened,
     * then Opened to Closed. A single call brings any state to Closed, and a call on a closed
     * camera does nothing.
     */
    private fun closeCamera() {
        cameraLock.lock.lock()
        cameraLock.use {
            // Stopping the recorder also ends the recording timer, because recordingStartTime
            // returns to -1.
            if (cameraState == CameraState.Recording) {
                // MediaRecorder.stop throws RuntimeException when no valid data was recorded, for
                // example when it is stopped right after starting. The recorder is still reset and
                // released after that.
                try {
                    mediaRecorder?.stop()
                } catch (e: RuntimeException) {
                    // ignore
                }

                mediaRecorder?.reset()
                mediaRecorder?.release()
                mediaRecorder = null

                cameraState = CameraState.Previewing
                recordingStartTime = -1
            }
        }

        // Detaches the preview from the texture, so the surface can be destroyed or reused without
        // the camera still drawing into it.
        cameraLock.lock.lock()
        cameraLock.use {
            when (cameraState) {
                CameraState.Closed,
                CameraState.Opened -> Unit
                CameraState.Recording -> error("Camera state == CameraState.Recording")
                CameraState.Previewing -> {
                    camera?.stopPreview()
                    camera?.setPreviewTexture(null)
                    camera?.setPreviewCallback(null)

                    cameraState = CameraState.Opened
                }
            }
        }

        // Releasing the camera frees it for other apps and for the next Camera.open. The
        // Previewing and Recording cases cannot occur here after the two stages above.
        cameraLock.lock.lock()
        cameraLock.use {
            when (cameraState) {
                CameraState.Closed -> Unit
                CameraState.Opened -> {
                    camera!!.release()
                    camera = null
                    cameraState = CameraState.Closed
                }

                CameraState.Previewing,
                CameraState.Recording -> error("Camera state != CameraState.Opened")
            }
        }
    }

    /**
     * Hands the previewing camera to a new recorder that writes its picture and the microphone, in the
     * chosen camcorder profile, to videoFile. Requires the camera lock, a chosen profile and Previewing.
     */
    private fun startRecorder() {
        // Reads the camera's facing again, because the orientation hint uses a different formula
        // for the front and back cameras.
        val camera = camera!!
        val cameraInfo = android.hardware.Camera.CameraInfo()
        android.hardware.Camera.getCameraInfo(cameraId!!, cameraInfo)
        // The picture is stored as the sensor gives it; the hint turns it upright for the display
        // rotation the preview was set up for.
        val orientationHint = when (cameraInfo.facing) {
            android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT -> (cameraOrientation!! + displayRotation!!) % 360
            else -> (cameraOrientation!! - displayRotation!! + 360) % 360
        }

        // The camera must be unlocked before MediaRecorder.setCamera. The setters follow
        // MediaRecorder's required order: sources first, then the profile, hint and output file,
        // then prepare and start.
        camera.unlock()
        mediaRecorder = MediaRecorder().apply {
            setCamera(camera)
            setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            setVideoSource(MediaRecorder.VideoSource.CAMERA)
            // The profile, chosen earlier by chooseCamcorderProfile, fixes the container format,
            // codecs, bitrate and frame size in a single call.
            setProfile(camcorderProfile!!)
            setOrientationHint(orientationHint)
            setOutputFile(videoFile.absolutePath)
            prepare()
            start()
        }
    }

    /**
     * Picks the first camcorder profile, by quality, whose frame size the camera can record. It
     * must run before startRecorder, which reads camcorderProfile without a null check.
     */
    private fun chooseCamcorderProfile() {
        cameraLock.lock.lock()
        cameraLock.use {
            when (cameraState) {
                CameraState.Closed -> error("Camera state == CameraState.Closed")
                CameraState.Previewing,
                CameraState.Opened,
                CameraState.Recording -> Unit
            }

            val parameters = camera!!.parameters

            // The Camera API returns null for supportedVideoSizes when video and preview share the
            // same sizes, so the preview sizes are used in that case.
            val supportedVideoSizes = parameters.supportedVideoSizes?.map { Size(it.width, it.height) }
                ?: parameters.supportedPreviewSizes?.map { Size(it.width, it.height) }
                ?: error("Camera supported sizes is null")

            if (supportedVideoSizes.isEmpty()) {
                error("Camera supported sizes is empty")
            }

            // Cleared first so that a profile from an earlier camera cannot survive when no
            // profile matches this time.
            camcorderProfile = null

            // The quality order matches the preview size chain, except that QUALITY_LOW is added
            // as a last resort. For example, when 1080p has no profile or no matching size, 720p
            // is tried next.
            for (quality in listOf(
                CamcorderProfile.QUALITY_1080P,
                CamcorderProfile.QUALITY_720P,
                CamcorderProfile.QUALITY_480P,
                CamcorderProfile.QUALITY_2160P,
                CamcorderProfile.QUALITY_HIGH,
                CamcorderProfile.QUALITY_LOW,
            )) {
                if (!CamcorderProfile.hasProfile(cameraId!!, quality)) {
                    continue
                }

                val cs = CamcorderProfile.get(cameraId!!, quality)
                    ?: continue

                // A match needs an exact width and height in the supported list.
                if (supportedVideoSizes.contains(Size(cs.videoFrameWidth, cs.videoFrameHeight))) {
                    camcorderProfile = cs
                    break
                }
            }

            if (camcorderProfile == null) {
                error("Camcorder profile is null")
            }
        }
    }

    /**
     * Covers both camera and microphone. Either outcome callback can be null. With isRequestNeeded
     * false it only inspects the current grants and never prompts.
     */
    private fun ensurePermissions(
        isRequestNeeded: Boolean,
        onGranted: (() -> Unit)?,
        onDenied: (() -> Unit)?,
    ) {
        val permissionNames = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
        )

        // Sorts each permission into granted, denied (rationale can be shown, or not yet asked) or
        // permanently denied. The permanently denied group comes from a stored flag that some
        // other code sets.
        if (!isRequestNeeded) {
            val context = requireContext()
            val activity = requireActivity()

            val granted = ArrayList<String>()
            val denied = ArrayList<String>()
            val permanentlyDenied = ArrayList<String>()

            for (permission in permissionNames) {
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission)
                    continue
                }

                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    denied.add(permission)
                    continue
                }

                if (context.getSharedPreferences("example.permisser.permissions", Context.MODE_PRIVATE)
                        .getBoolean(permission, false)
                ) {
                    permanentlyDenied.add(permission)
                    continue
                }

                denied.add(permission)
            }

            // The choice between onGranted and onDenied rests on PermissionResult.allGranted
            // alone.
            if (PermissionResult(granted, denied, permanentlyDenied).allGranted) {
                onGranted?.invoke()
            } else {
                onDenied?.invoke()
            }
        } else {
            // Prompts with a rationale dialog and with a dialog that sends the user to system
            // settings. Both dialogs use the same title and description.
            PermissionRequest(this).apply {
                permissions = permissionNames
                rationale {
                    title = getString(R.string.user_verification__video_verification__permission_request__title)
                    description = getString(R.string.user_verification__video_verification__permission_request__description)
                    positiveButton = getString(R.string.fragment_transaction__mobile_top_up__button_continue)
                    negativeButton = getString(R.string.dialog_favourites_template_rename__button_cancel)
                }
                redirectToSettings {
                    title = getString(R.string.user_verification__video_verification__permission_request__title)
                    description = getString(R.string.user_verification__video_verification__permission_request__description)
                    positiveButton = getString(R.string.user_verification__dialog_photo_picker__permission_request__button_open_settings)
                    negativeButton = getString(R.string.dialog_favourites_template_rename__button_cancel)
                }
                // Both outcomes clear pausedAt on the screen-lock manager, then run the callback
                // while holding cameraLock. The callbacks below call openCamera or closeCamera,
                // which take the same lock again.
                onResult = { permissionResult ->
                    if (permissionResult.allGranted) {
                        cameraLock.lock.lock()
                        cameraLock.use {
                            ServiceLocator.screenLockManager!!.pausedAt = null

                            onGranted?.invoke()
                        }
                    } else {
                        cameraLock.lock.lock()
                        cameraLock.use {
                            ServiceLocator.screenLockManager!!.pausedAt = null

                            onDenied?.invoke()
                        }
                    }
                }
                start()
            }
        }
    }

    /**
     * Screen changes wait until the view lifecycle is resumed. When the fragment has no view, the
     * scope is null and the change is dropped.
     */
    @SuppressLint("SetTextI18n")
    private fun viewUpdateState(newState: ViewState?) {
        getViewLifecycleScopeOrNull()?.launchWhenResumed {
            applyViewState(newState)
        }
    }

    /**
     * A null state keeps the current one and only reapplies it to the views.
     */
    private fun applyViewState(newState: ViewState?) {
        if (newState != null) {
            viewState = newState
        }

        // Every branch sets visibility for the texture, the overlay, all four step panels and the
        // timer. Each recording step also locks its own button for 5000 ms before it can be
        // pressed.
        when (viewState) {
            ViewState.CanClose -> {
                binding.textureView.visibility = View.VISIBLE

                binding.cameraOverlay.visibility = View.GONE
                binding.cameraOverlay.setBorderMode(0)

                binding.stepUserTraining.visibility = View.GONE
                binding.stepUserTrainingButton.isEnabled = false

                binding.stepFaceAndVoiceRecording.visibility = View.GONE
                binding.stepHeadRotationRecording.visibility = View.GONE
                binding.stepDocumentRecording.visibility = View.GONE

                binding.recordingTime.visibility = View.GONE

                binding.recordingIndicator.visibility = View.GONE
            }
            // Hides the camera picture entirely. Unlike CanClose, this branch leaves the recording
            // indicator and the training button as they were.
            ViewState.CanForeverClose -> {
                binding.textureView.visibility = View.GONE

                binding.cameraOverlay.visibility = View.GONE
                binding.cameraOverlay.setBorderMode(0)

                binding.stepUserTraining.visibility = View.GONE

                binding.stepFaceAndVoiceRecording.visibility = View.GONE
                binding.stepHeadRotationRecording.visibility = View.GONE
                binding.stepDocumentRecording.visibility = View.GONE

                binding.recordingTime.visibility = View.GONE
            }
            ViewState.Preview -> {
                binding.textureView.visibility = View.VISIBLE

                binding.cameraOverlay.visibility = View.VISIBLE
                binding.cameraOverlay.setBorderMode(0)

                binding.stepUserTraining.visibility = View.VISIBLE
                binding.stepUserTrainingButton.isEnabled = true

                binding.stepFaceAndVoiceRecording.visibility = View.GONE
                binding.stepHeadRotationRecording.visibility = View.GONE
                binding.stepDocumentRecording.visibility = View.GONE

                binding.recordingTime.visibility = View.GONE

                binding.recordingIndicator.visibility = View.GONE
            }
            ViewState.FacingAndVoiceRecording -> {
                binding.textureView.visibility = View.VISIBLE

                binding.cameraOverlay.visibility = View.VISIBLE
                binding.cameraOverlay.setBorderMode(0)

                binding.stepUserTraining.visibility = View.GONE

                binding.stepFaceAndVoiceRecording.visibility = View.VISIBLE
                binding.stepFaceAndVoiceRecordingButton.isEnabled = false

                binding.stepHeadRotationRecording.visibility = View.GONE
                binding.stepDocumentRecording.visibility = View.GONE

                // The timer text is reset only at the first recording step. The later steps keep
                // the running time that onSurfaceTextureUpdated writes.
                binding.recordingTime.text = "00:00"
                binding.recordingTime.visibility = View.VISIBLE

                binding.recordingIndicator.visibility = View.VISIBLE

                // The delayed enable also waits for the resumed state. If the view is destroyed
                // during the delay, the button is never enabled.
                getViewLifecycleScopeOrNull()?.launchWhenResumed {
                    delay(5000)

                    binding.stepFaceAndVoiceRecordingButton.isEnabled = true
                }
            }
            ViewState.HeadRotationRecording -> {
                binding.textureView.visibility = View.VISIBLE

                binding.cameraOverlay.visibility = View.VISIBLE
                binding.cameraOverlay.setBorderMode(0)

                binding.stepUserTraining.visibility = View.GONE

                binding.stepFaceAndVoiceRecording.visibility = View.GONE

                binding.stepHeadRotationRecording.visibility = View.VISIBLE
                binding.stepHeadRotationRecordingButton.isEnabled = false

                binding.stepDocumentRecording.visibility = View.GONE

                binding.recordingTime.visibility = View.VISIBLE

                getViewLifecycleScopeOrNull()?.launchWhenResumed {
                    delay(5000)

                    binding.stepHeadRotationRecordingButton.isEnabled = true
                }
            }
            ViewState.DocumentRecording -> {
                binding.textureView.visibility = View.VISIBLE

                binding.cameraOverlay.visibility = View.VISIBLE
                // Only the document step uses border mode 1; every other state uses 0.
                binding.cameraOverlay.setBorderMode(1)

                binding.stepUserTraining.visibility = View.GONE

                binding.stepFaceAndVoiceRecording.visibility = View.GONE
                binding.stepHeadRotationRecording.visibility = View.GONE

                binding.stepDocumentRecording.visibility = View.VISIBLE
                binding.stepDocumentRecordingButton.isEnabled = false

                binding.recordingTime.visibility = View.VISIBLE

                getViewLifecycleScopeOrNull()?.launchWhenResumed {
                    delay(5000)

                    binding.stepDocumentRecordingButton.isEnabled = true
                }
            }
        }
    }

    /**
     * The three recording steps share one continuous recording. Only the first button starts it
     * and only the last button stops it; the middle buttons just move the screen along.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.textureView.apply {
            setSurfaceTextureListener(this@UserVideoVerificationFragment)
            // Each texture crop rectangle is copied to the overlay, so its border stays aligned
            // with the visible picture.
            onTextureRectListener = { cropRect ->
                binding.cameraOverlay.setBorderRect(
                    cropRect.left,
                    cropRect.top,
                    cropRect.right,
                    cropRect.bottom,
                )
            }
        }

        // Prompts for permissions here even if the screen was opened without a request. On grant
        // it picks a profile, stamps the start time, and starts the recorder only from Previewing.
        binding.stepUserTrainingButton.setOnClickListener {
            ensurePermissions(
                isRequestNeeded = true,
                onGranted = {
                    chooseCamcorderProfile()

                    recordingStartTime = System.currentTimeMillis()

                    cameraLock.lock.lock()
                    cameraLock.use {
                        // Any state other than Previewing throws, so the recorder is never
                        // attached to a closed camera or started twice.
                        when (cameraState) {
                            CameraState.Closed -> error("Camera state == CameraState.Closed")
                            CameraState.Recording -> error("Camera state == CameraState.Recording'")
                            CameraState.Opened -> error("Camera state == CameraState.Opened'")
                            CameraState.Previewing -> {
                                startRecorder()
                                cameraState = CameraState.Recording
                            }
                        }
                    }

                    viewUpdateState(ViewState.FacingAndVoiceRecording)
                },
                onDenied = {
                    closeCamera()
                    viewUpdateState(ViewState.CanClose)
                },
            )
        }
        // Moving between the face, head-rotation and document steps does not touch the recorder.
        binding.stepFaceAndVoiceRecordingButton.setOnClickListener {
            viewUpdateState(ViewState.HeadRotationRecording)
        }
        binding.stepHeadRotationRecordingButton.setOnClickListener {
            viewUpdateState(ViewState.DocumentRecording)
        }
        // The last step ends the recording; the send dialog plays it back. Send hands the file on and
        // leaves; Repeat (or closing the dialog) opens the camera for a new recording.
        binding.stepDocumentRecordingButton.setOnClickListener {
            cameraLock.lock.lock()
            cameraLock.use {
                closeCamera()
            }
            viewUpdateState(ViewState.CanClose)

            VideoVerificationSendDialog(
                onSendConfirmed = {
                    onFileSaved?.invoke(videoFile)
                    // Posted, so the sheet's own dismiss is done before this screen goes.
                    binding.root.post { requireActivity().onBackPressed() }
                },
                onDismissed = {
                    // Waits for the screen to be resumed; dropped if it goes first.
                    getViewLifecycleScopeOrNull()?.launchWhenResumed {
                        openCamera()
                        if (cameraState == CameraState.Previewing) applyViewState(ViewState.Preview)
                    }
                },
            ).showInFragment(this)
        }
    }

    /**
     * This is the first place the camera opens, because viewState starts as CanClose and onResume
     * skips that state.
     */
    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        cameraLock.lock.lock()
        cameraLock.use {
            // The argument is removed once read, so later surface callbacks on this instance only
            // check permissions and do not prompt again.
            val isRequestNeeded = arguments?.getBoolean(KEY_IS_REQUEST_NEEDED, false)
            arguments?.remove(KEY_IS_REQUEST_NEEDED)

            // A denial here closes the camera and leaves the screen through back navigation.
            ensurePermissions(
                isRequestNeeded = isRequestNeeded ?: false,
                onGranted = {
                    openCamera()

                    if (cameraState == CameraState.Previewing) viewUpdateState(ViewState.Preview)
                },
                onDenied = {
                    closeCamera()
                    viewUpdateState(ViewState.CanClose)
                    requireActivity().onBackPressed()
                },
            )
        }
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * Closes the camera before the surface it draws into goes away.
     */
    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        cameraLock.lock.lock()
        cameraLock.use {
            closeCamera()
        }

        // Returning true lets TextureView release the SurfaceTexture itself, so no further frames
        // are delivered to it.
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
        // Invoked every time there's a new Camera preview frame

        if (cameraState != CameraState.Recording || recordingStartTime <= 0) {
            return
        }

        // Worked example: a duration of 83500 ms gives 1 minute and (83500 - 60000) / 1000 = 23
        // seconds, shown as "01:23".
        val duration = System.currentTimeMillis() - recordingStartTime
        val minutes = duration / (1000 * 60)
        val seconds = (duration - minutes * (1000 * 60)) / 1000

        getViewLifecycleScopeOrNull()?.launchWhenResumed {
            binding.recordingTime.text = "%02d:%02d".format(minutes, seconds)
        }

    }

    /**
     * The camera is released whenever the screen leaves the foreground, which also stops and
     * discards an unfinished recording.
     */
    override fun onPause() {
        super.onPause()

        cameraLock.lock.lock()
        cameraLock.use {
            closeCamera()
        }
    }

    /**
     * Reopens only after an earlier preview state, once the texture exists and camera permission
     * is still held. Microphone permission is not checked on this path.
     */
    override fun onResume() {
        super.onResume()

        if (viewState != ViewState.CanClose && viewState != ViewState.CanForeverClose &&
            binding.textureView.isAvailable &&
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        ) {
            openCamera()
            if (cameraState == CameraState.Previewing) viewUpdateState(ViewState.Preview)
        }
    }

    /**
     * Starts at CanClose, so onResume opens nothing until onSurfaceTextureAvailable has run.
     */
    private var viewState = ViewState.CanClose

    private enum class ViewState {
        CanClose,
        CanForeverClose,
        Preview,
        FacingAndVoiceRecording,
        HeadRotationRecording,
        DocumentRecording,
    }

    /**
     * Ordered from least to most active. Each state assumes the ones before it: Recording needs a
     * preview, and a preview needs an open camera.
     */
    private enum class CameraState {
        Closed,
        Opened,
        Previewing,
        Recording,
    }

    /**
     * Read and written only inside cameraLock blocks, except for the unlocked reads in the surface
     * update and resume paths.
     */
    private var cameraState = CameraState.Closed
    private val cameraLock = LockGuard()

    /**
     * Kept across closes, so a reopen goes back to the same camera.
     */
    private var cameraId: Int? = null
    private var camera: Camera? = null
    private var cameraOrientation: Int? = null
    private var camcorderProfile: CamcorderProfile? = null
    private var previewSize: Size? = null

    /**
     * Degrees from 0 to 270 in steps of 90, captured at each openCamera and reused by
     * startRecorder.
     */
    private var displayRotation: Int? = null

    private var mediaRecorder: MediaRecorder? = null

    /**
     * Set by the host and called with the video file once the user confirms sending.
     */
    var onFileSaved: ((File) -> Unit)? = null

    /** Where the recording goes, and where the send dialog's player reads it. */
    private val videoFile get() = File(requireContext().filesDir, "video_verification.mp4")

    /**
     * Holds -1 when no recording is running. The frame callback uses any value of 0 or less to
     * skip the timer update.
     */
    private var recordingStartTime = -1L

    /**
     * Bound through requireView, so it may only be used while the fragment has a view.
     */
    private val binding by viewBinding { fragment: Fragment ->
        ChatVideoVerificationBinding.bind(fragment.requireView())
    }

    companion object {
        /**
         * Boolean argument: true asks ensurePermissions to prompt on the first surface; absent
         * means only check.
         */
        const val KEY_IS_REQUEST_NEEDED = "isRequestNeeded"
    }
}
