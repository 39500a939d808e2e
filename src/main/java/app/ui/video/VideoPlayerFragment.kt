package app.ui.video

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsEvent
import app.binding.DispatchRunnable
import app.binding2.VideoPlayerBinding
import app.playerevents.PlayerEvents
import app.playerinfo.LibraryInfo
import app.playerutil.PlatformInfo
import app.viewbinding.viewBinding
import com.elrovel.R
import com.google.android.exoplayer2.l_2
import com.google.android.exoplayer2.s_2
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.io.File
import java.util.Collections

class VideoPlayerFragment : Fragment(R.layout.video_player) {

    companion object {

        private val bindingFactory
                : (Fragment) -> VideoPlayerBinding =
            { fragment ->
                val rootView = fragment.requireView()
                val playerView = rootView as StyledPlayerView
                VideoPlayerBinding(playerView, playerView)
            }
    }

    var player: s_2? =
        null

    val bindingProperty =
        viewBinding(factory = bindingFactory)

    private val binding: VideoPlayerBinding
        by bindingProperty

    override fun onDestroyView() {
        super.onDestroyView()

        // Each release step runs inline, in this order, before the reference is dropped.
        player?.also { p ->
            p.p0()
            // Below SDK 21 the object in s is released here, and the field is cleared so it is not
            // released twice.
            if (PlatformInfo.sdkInt < 21) {
                val audioTrack = p.s
                if (audioTrack != null) {
                    audioTrack.release()
                    p.s = null
                }
            }
            p.m.a(false)

            val volumeManager = p.o
            val volumeReceiver = volumeManager.e
            if (volumeReceiver != null) {
                // unregisterReceiver throws when the receiver is not registered. The error is
                // logged and the field is still cleared.
                try {
                    volumeManager.a.unregisterReceiver(volumeReceiver)
                } catch (e: RuntimeException) {
                    com.google.android.exoplayer2.util.b_2.c(
                        "StreamVolumeManager",
                        "Error unregistering stream volume receiver",
                        e
                    )
                }
                volumeManager.e = null
            }

            val wakeLockManager = p.p
            // updateLock must run after enabled changes for the lock to follow it. The same holds
            // for the wifi lock.
            wakeLockManager.enabled = false
            wakeLockManager.updateLock()

            val wifiLockManager = p.q
            wifiLockManager.enabled = false
            wifiLockManager.updateLock()

            val audioFocusManager = p.n
            audioFocusManager.c = null
            audioFocusManager.a()

            val playerImpl = p.d
            val playerHash = Integer.toHexString(System.identityHashCode(playerImpl))
            val deviceInfo = PlatformInfo.deviceInfo
            val registeredModules = synchronized(LibraryInfo::class.java) {
                LibraryInfo.registeredModules
            }
            Log.i(
                "ExoPlayerImpl",
                "Release $playerHash [ExoPlayerLib/2.15.0] [$deviceInfo] [$registeredModules]"
            )

            val internalPlayer = playerImpl.h
            // Asks the playback thread to release and waits for it until the release timeout passes.
            val released = synchronized(internalPlayer) {
                // If the player is already released or the thread has died, release counts as done
                // and nothing waits.
                if (!internalPlayer.T && internalPlayer.C.isAlive) {
                    internalPlayer.B.sendEmptyMessage(7)
                    // P bounds the total wait. The deadline is fixed once, and each wake
                    // recomputes the remainder, so early wakeups do not extend it. For example,
                    // with P = 500 and a wake at 200 ms, the loop waits 300 ms more.
                    var remainingMs = internalPlayer.P
                    synchronized(internalPlayer) {
                        val deadlineMs = internalPlayer.K.elapsedRealtime() + remainingMs
                        var interrupted = false
                        while (!internalPlayer.T && remainingMs > 0L) {
                            try {
                                internalPlayer.K.onThreadBlocked()
                                (internalPlayer as java.lang.Object).wait(remainingMs)
                            } catch (e: InterruptedException) {
                                // An interrupt does not end the wait early. The flag is restored
                                // after the loop so the caller still sees it.
                                interrupted = true
                            }
                            remainingMs = deadlineMs - internalPlayer.K.elapsedRealtime()
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                    internalPlayer.T
                } else {
                    true
                }
            }

            // On timeout, listeners get the release-timeout event before they are released below.
            if (!released) {
                val listeners = playerImpl.i
                listeners.queueEvent(11, PlayerEvents.releaseTimeout)
                listeners.flushEvents()
            }
            playerImpl.i.release()
            playerImpl.f.removeCallbacksAndMessages(null)
            val playerAnalytics = playerImpl.o
            if (playerAnalytics != null) {
                playerImpl.q.removeEventListener(playerAnalytics)
            }

            // Buffered position collapses to the current position, and total buffered duration
            // becomes zero.
            val stoppedInfo = playerImpl.D.copyWithPlaybackState(1)
            playerImpl.D = stoppedInfo
            val resetInfo = stoppedInfo.copyWithLoadingPeriodId(stoppedInfo.periodId)
            playerImpl.D = resetInfo
            resetInfo.bufferedPositionUs = resetInfo.positionUs
            playerImpl.D.totalBufferedDurationUs = 0L

            val analyticsCollector = p.l
            val eventTime = analyticsCollector.currentEventTime()
            analyticsCollector.eventTimes.put(1036, eventTime)
            val releaseEvent = AnalyticsEvent(eventTime, 1)
            analyticsCollector.eventTimes.put(1036, eventTime)
            val analyticsListeners = analyticsCollector.listeners
            // Queued and flushed right away, so listeners get the release event before the handler
            // posts the last dispatch.
            analyticsListeners.queueEvent(1036, releaseEvent)
            analyticsListeners.flushEvents()
            val analyticsHandler = analyticsCollector.handler
            com.google.android.exoplayer2.util.a_2.e(analyticsHandler)
            analyticsHandler.post(DispatchRunnable(analyticsCollector))

            p.j0()
            val surface = p.u
            if (surface != null) {
                surface.release()
                p.u = null
            }
            // By this point the surface is already released.
            if (p.J) {
                throw NullPointerException()
            }
            p.G = Collections.emptyList()
        }

        // Cleared so a repeated onDestroyView skips the release block.
        player =
            null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context =
            this.requireContext()

        // A fixed file name under app-private storage.
        val filePath =
            context
                .filesDir
                .absolutePath +
                "/video_verification.mp4"

        val uri =
            Uri.fromFile(
                File(filePath)
            )

        val item =
            l_2
                .c_2()
                .also { it.b = uri }
                .a()

        player = s_2.b_2(context)
            .also { builder ->
                com.google.android.exoplayer2.util.a_2.d(builder.s.not())
                builder.s = true
            }
            .let { builder ->
                s_2(builder)
            }
            .also { player ->
                player.l0(listOf(item), true)
                player.g()
                // Starts playback as soon as the player is ready.
                player.p0()
                val focusCommand = player.n.e(true, player.t())
                player.o0(true, focusCommand, s_2.h0(true, focusCommand))
            }

        // Bound after setup, so the view gets a player that is already preparing.
        binding
            .playerView
            .setPlayer(player)
    }
}
