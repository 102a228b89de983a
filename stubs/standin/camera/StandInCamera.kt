// Stand-in for the phone's camera device (the part camera-camera2 and the camera HAL supply to CameraX):
// one front camera that CameraX 1.5.3 (real: ProcessCameraProvider, Preview, ImageCapture and its
// capture pipeline, which writes the JPEG file with its EXIF) binds and captures with. A still capture
// yields `StandInCamera.jpeg` into ImageCapture's image reader. The manifest names `Provider` as
// MetadataHolderService's DEFAULT_CONFIG_PROVIDER, as camera-camera2's manifest does for its own.
package standin.camera

import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.ImageReader
import android.os.Handler
import android.os.Looper
import android.util.Range
import android.util.Rational
import android.util.Size
import android.view.Surface
import androidx.camera.core.CameraIdentifier
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.CameraXConfig
import androidx.camera.core.DynamicRange
import androidx.camera.core.ExposureState
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageReaderProxyProvider
import androidx.camera.core.UseCase
import androidx.camera.core.ZoomState
import androidx.camera.core.concurrent.CameraCoordinator
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraControlInternal
import androidx.camera.core.impl.CameraDeviceSurfaceManager
import androidx.camera.core.impl.CameraFactory
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.ConstantObservable
import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.core.impl.ImageCaptureConfig
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.impl.SurfaceConfig
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.Timebase
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.impl.utils.ExifData
import androidx.camera.core.impl.utils.futures.Futures
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.nio.ByteBuffer
import java.util.concurrent.Executor

object StandInCamera {
    /** What the sensor delivers on the next still capture: JPEG bytes. */
    @Volatile var jpeg: ByteArray = ByteArray(0)
    /** Still captures taken so far. */
    @Volatile var captures = 0
    private val size = Size(640, 480)
    private val main = Handler(Looper.getMainLooper())
    private var reader: Reader? = null

    class Provider : CameraXConfig.Provider {
        override fun getCameraXConfig(): CameraXConfig = CameraXConfig.Builder()
            .setCameraFactoryProvider { _, _, _, _, _, _ -> Factory }
            .setDeviceSurfaceManagerProvider { _, _, _ -> SurfaceManager }
            .setUseCaseConfigFactoryProvider { ConfigFactory }
            .build()
    }

    private object Factory : CameraFactory {
        private val id = CameraIdentifier.Companion.create("1")
        override fun getCamera(cameraId: String): CameraInternal = Camera
        /**
         * Only camera id "1" exists, and Info makes it front-facing, so a selector for the back
         * camera finds nothing here, whereas camera-camera2 lists every camera the device reports.
         */
        override fun getAvailableCameraIds() = setOf("1")
        override fun getCameraCoordinator(): CameraCoordinator = Coordinator
        override fun getCameraManager(): Any? = null
        override fun getCameraPresenceSource() = ConstantObservable.withValue(listOf(id))
        override fun onCameraIdsUpdated(ids: List<String>) {}
    }

    private object Coordinator : CameraCoordinator {
        override fun getConcurrentCameraSelectors() = emptyList<List<CameraSelector>>()
        override fun getActiveConcurrentCameraInfos() = emptyList<CameraInfo>()
        override fun setActiveConcurrentCameraInfos(infos: List<CameraInfo>) {}
        override fun getPairedConcurrentCameraId(cameraId: String): String? = null
        override fun getCameraOperatingMode() = CameraCoordinator.CAMERA_OPERATING_MODE_SINGLE
        override fun setCameraOperatingMode(mode: Int) {}
        override fun addListener(l: CameraCoordinator.ConcurrentCameraModeListener) {}
        override fun removeListener(l: CameraCoordinator.ConcurrentCameraModeListener) {}
        override fun shutdown() {}
        override fun onCamerasUpdated(ids: List<String>) {}
    }

    private object SurfaceManager : CameraDeviceSurfaceManager {
        override fun transformSurfaceConfig(mode: Int, id: String, format: Int, s: Size, u: androidx.camera.core.impl.StreamUseCase) =
            SurfaceConfig.create(SurfaceConfig.getConfigType(format), SurfaceConfig.ConfigSize.VGA)
        /**
         * Every use case gets the same 640x480 stream spec whatever sizes it asks for, unlike
         * camera-camera2, which picks sizes from the device's supported stream combinations.
         */
        override fun getSuggestedStreamSpecs(mode: Int, id: String, attached: List<androidx.camera.core.impl.AttachedSurfaceInfo>,
            configs: Map<UseCaseConfig<*>, List<Size>>, preview: Boolean, hdr: Boolean, strict: Boolean, feature: Boolean) =
            SurfaceStreamSpecQueryResult(configs.keys.associateWith { StreamSpec.builder(size).build() }, emptyMap(), 30)
        override fun onCamerasUpdated(ids: List<String>) {}
    }

    private object ConfigFactory : UseCaseConfigFactory {
        override fun getConfig(type: UseCaseConfigFactory.CaptureType, mode: Int): Config = MutableOptionsBundle.create().apply {
            insertOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, SessionConfig.OptionUnpacker { _, _, _ -> })
            insertOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, CaptureConfig.OptionUnpacker { _, _ -> })
            insertOption(UseCaseConfig.OPTION_DEFAULT_SESSION_CONFIG, SessionConfig.defaultEmptySessionConfig())
            insertOption(UseCaseConfig.OPTION_DEFAULT_CAPTURE_CONFIG, CaptureConfig.defaultEmptyCaptureConfig())
            if (type == UseCaseConfigFactory.CaptureType.IMAGE_CAPTURE)
                insertOption(ImageCaptureConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, ImageReaderProxyProvider { w, h, f, _, _ -> Reader(w, h, f).also { reader = it } })
        }
    }

    private object Camera : CameraInternal {
        override fun open() {}
        override fun close() {}
        override fun release() = Futures.immediateFuture<Void>(null)
        /**
         * The state is always OPEN, and attaching starts each use case's session at once with no
         * device session opened, so no opening, closing or error states ever appear.
         */
        override fun getCameraState() = ConstantObservable.withValue(CameraInternal.State.OPEN)
        override fun attachUseCases(useCases: Collection<UseCase>) = useCases.forEach { it.onCameraControlReady(); it.onSessionStart() }
        override fun detachUseCases(useCases: Collection<UseCase>) = useCases.forEach { it.onSessionStop() }
        override fun getCameraControlInternal(): CameraControlInternal = Control
        override fun getCameraInfoInternal(): CameraInfoInternal = Info
        override fun onUseCaseActive(useCase: UseCase) {}
        override fun onUseCaseInactive(useCase: UseCase) {}
        override fun onUseCaseUpdated(useCase: UseCase) {}
        override fun onUseCaseReset(useCase: UseCase) {}
    }

    /** The sensor: each still capture request puts one JPEG frame into ImageCapture's reader. */
    private object Control : CameraControlInternal {
        private var flash = 0
        override fun submitStillCaptureRequests(configs: List<CaptureConfig>, mode: Int, type: Int) =
            Futures.immediateFuture<List<Void?>>(configs.map { config -> captures++; main.post { reader?.deliver(config.tagBundle) }; null })
        override fun getFlashMode() = flash
        override fun setFlashMode(mode: Int) { flash = mode }
        override fun addZslConfig(b: SessionConfig.Builder) {}
        override fun clearZslConfig() {}
        override fun setZslDisabledByUserCaseConfig(disabled: Boolean) {}
        /**
         * Always true whatever the setter was given, where camera-camera2's control returns the
         * flag last set.
         */
        override fun isZslDisabledByByUserCaseConfig() = true
        override fun getSessionConfig(): SessionConfig = SessionConfig.defaultEmptySessionConfig()
        override fun addInteropConfig(config: Config) {}
        override fun clearInteropConfig() {}
        override fun getInteropConfig(): Config = OptionsBundle.emptyBundle()
        override fun enableTorch(torch: Boolean) = Futures.immediateFuture<Void>(null)
        override fun startFocusAndMetering(action: FocusMeteringAction) = Futures.immediateFuture(FocusMeteringResult.emptyInstance())
        override fun cancelFocusAndMetering() = Futures.immediateFuture<Void>(null)
        override fun setZoomRatio(ratio: Float) = Futures.immediateFuture<Void>(null)
        override fun setLinearZoom(zoom: Float) = Futures.immediateFuture<Void>(null)
        /**
         * Torch, focus, zoom and exposure requests all complete at once without effect; exposure
         * answers 0 rather than the index asked for.
         */
        override fun setExposureCompensationIndex(i: Int) = Futures.immediateFuture(0)
    }

    private object Info : CameraInfoInternal {
        override fun getCameraId() = "1"
        override fun getLensFacing() = CameraSelector.LENS_FACING_FRONT
        override fun getCameraCharacteristics(): Any = Unit
        override fun getPhysicalCameraCharacteristics(id: String): Any? = null
        override fun addSessionCaptureCallback(e: Executor, c: CameraCaptureCallback) {}
        override fun removeSessionCaptureCallback(c: CameraCaptureCallback) {}
        override fun getCameraQuirks() = Quirks(emptyList())
        override fun getEncoderProfilesProvider(): EncoderProfilesProvider = EncoderProfilesProvider.EMPTY
        override fun getTimebase() = Timebase.UPTIME
        override fun getSupportedOutputFormats() = setOf(ImageFormat.JPEG, ImageFormat.PRIVATE, ImageFormat.YUV_420_888)
        override fun getSupportedResolutions(format: Int) = listOf(size)
        override fun getSupportedHighResolutions(format: Int) = emptyList<Size>()
        override fun getSupportedDynamicRanges() = setOf(DynamicRange.SDR)
        override fun isHighSpeedSupported() = false
        override fun getSupportedHighSpeedFrameRateRanges() = emptySet<Range<Int>>()
        override fun getSupportedHighSpeedFrameRateRangesFor(s: Size) = emptySet<Range<Int>>()
        override fun getSupportedHighSpeedResolutions() = emptyList<Size>()
        override fun getSupportedHighSpeedResolutionsFor(r: Range<Int>) = emptyList<Size>()
        override fun getSensorRect() = Rect(0, 0, size.width, size.height)
        override fun isPreviewStabilizationSupported() = false
        override fun isVideoStabilizationSupported() = false
        /**
         * Fixed at 0, where a real camera reports the sensor's mounting orientation.
         */
        override fun getSensorRotationDegrees() = 0
        override fun getSensorRotationDegrees(relativeRotation: Int) = 0
        override fun hasFlashUnit() = false
        override fun getTorchState(): LiveData<Int> = MutableLiveData(0)
        override fun getZoomState(): LiveData<ZoomState> = MutableLiveData(androidx.camera.core.internal.ImmutableZoomState.create(1f, 1f, 1f, 0f))
        override fun getExposureState(): ExposureState = Exposure
        override fun getCameraState(): LiveData<CameraState> = MutableLiveData(CameraState.create(CameraState.Type.OPEN))
        override fun getImplementationType() = "stand-in"
        override fun getCameraSelector(): CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
    }

    private object Exposure : ExposureState {
        override fun getExposureCompensationIndex() = 0
        override fun getExposureCompensationRange() = Range(0, 0)
        override fun getExposureCompensationStep() = Rational.ZERO
        override fun isExposureCompensationSupported() = false
    }

    /** ImageCapture's image reader, fed by the stand-in sensor. */
    private class Reader(private val w: Int, private val h: Int, private val format: Int) : ImageReaderProxy {
        private val surface: Surface = ImageReader.newInstance(w, h, ImageFormat.JPEG, 2).surface
        private val frames = ArrayDeque<ImageProxy>()
        private var listener: ImageReaderProxy.OnImageAvailableListener? = null
        private var executor: Executor? = null

        fun deliver(tags: TagBundle) {
            frames.addLast(Frame(jpeg, w, h, tags))
            val l = listener ?: return
            executor!!.execute { l.onImageAvailable(this) }
        }
        override fun acquireLatestImage(): ImageProxy? = frames.removeLastOrNull().also { frames.clear() }
        override fun acquireNextImage(): ImageProxy? = frames.removeFirstOrNull()
        override fun close() {}
        override fun getHeight() = h
        override fun getWidth() = w
        override fun getImageFormat() = format
        /**
         * Reports 2, yet deliver queues frames without bound and acquiring never fails, unlike an
         * Android ImageReader, which refuses more than maxImages images at once.
         */
        override fun getMaxImages() = 2
        override fun getSurface() = surface
        override fun setOnImageAvailableListener(l: ImageReaderProxy.OnImageAvailableListener, e: Executor) { listener = l; executor = e }
        override fun clearOnImageAvailableListener() { listener = null }
    }

    private class Frame(bytes: ByteArray, private val w: Int, private val h: Int, private val tags: TagBundle) : ImageProxy {
        private val data = ByteBuffer.wrap(bytes)
        private var crop = Rect(0, 0, w, h)
        override fun close() {}
        override fun getCropRect() = crop
        override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, w, h) }
        override fun getFormat() = ImageFormat.JPEG
        override fun getHeight() = h
        override fun getWidth() = w
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(object : ImageProxy.PlaneProxy {
            override fun getRowStride() = 0
            override fun getPixelStride() = 0
            override fun getBuffer(): ByteBuffer = data
        })
        override fun getImageInfo(): ImageInfo = object : ImageInfo {
            override fun getTagBundle() = tags
            override fun getTimestamp() = 0L
            override fun getRotationDegrees() = 0
            override fun populateExifData(b: ExifData.Builder) {}
        }
        override fun getImage(): android.media.Image? = null
    }
}
