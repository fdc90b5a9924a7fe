/*
 * Hosts a SurfaceView sized to the camera's preview aspect ratio and opens the camera once a start
 * is requested through startPending and the surface exists. startPreview is tried from both
 * onLayout and surfaceCreated, so whichever comes last starts the preview, and its exceptions go
 * to errorListener. release closes the camera, stops its frame consumer and drops the controller.
 */
package ru.brirolor.scanner.camera

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import app.scanner.camera.CameraController

class CameraPreview @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ViewGroup(context, attrs) {

    var startPending = false
    private var surfaceReady = false
    val surfaceView = SurfaceView(context)
    var camera: CameraController? = null
    var errorListener: ErrorListener? = null

    fun release() {
        camera?.let {
            synchronized(it.lock) {
                it.closeCamera()
                it.frameConsumer?.stop()
            }
        }
        camera = null
    }

    fun startPreview() {
        // startPending stays set when camera is null, so a later call can still start once a
        // controller is assigned.
        if (startPending && surfaceReady) {
            camera?.let {
                val holder = surfaceView.holder
                synchronized(it) {
                    // The null device check keeps a repeated call from opening the camera a second
                    // time.
                    if (it.device == null) {
                        val device = it.openCamera()
                        device.setPreviewDisplay(holder)
                        device.startPreview()
                        it.device = device
                        val thread = Thread(it.startSignal)
                        // This is Kotlin's run scope function, not Runnable.run: on this thread it
                        // marks startSignal as started and wakes waiters on its lock before the
                        // worker thread begins.
                        it.startSignal.run { synchronized(lock) { started = true; lock.notifyAll() } }
                        thread.start()
                        it.thread = thread
                    }
                }
                startPending = false
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val camera = camera
        val previewSize = camera?.previewSize
        // Fallback 320x240 ratio until a controller reports a preview size.
        var previewWidth = 320
        var previewHeight = 240
        if (camera != null && previewSize != null) {
            previewWidth = previewSize.width
            previewHeight = previewSize.height
        }
        // Portrait
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the camera's size is turned, because it is reported in landscape
            // orientation.
            val landscapeWidth = previewWidth
            previewWidth = previewHeight
            previewHeight = landscapeWidth
        }
        var width: Int = r - l
        var height: Int = b - t
        // Fit the preview's aspect ratio into the available area
        val scaledHeight = (width / previewWidth.toFloat() * previewHeight).toInt()
        if (scaledHeight > height) {
            width = (height / previewHeight.toFloat() * previewWidth).toInt()
        } else {
            height = scaledHeight
        }

        for (i in 0 until childCount) {
            // Children are placed at the top-left corner, not centred, at the fitted size.
            getChildAt(i).layout(0, 0, width, height)
        }

        // If SurfaceReady, then start the preview.
        try {
            startPreview()
        } catch (e: Throwable) {
            errorListener?.onError(e)
        }
    }

    private inner class SurfaceCallback: SurfaceHolder.Callback {

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            // No implementation
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            // Blocks later startPreview calls until the surface is created again.
            surfaceReady = false
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            surfaceReady = true

            // If startPending, then start the preview.
            try {
                startPreview()
            } catch (e: Throwable) {
                errorListener?.onError(e)
            }
        }

    }

    interface ErrorListener {

        fun onError(t: Throwable)

    }

    init {
        surfaceView.holder.addCallback(SurfaceCallback())
        addView(surfaceView)
    }

}
