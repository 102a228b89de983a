// Stand-in for the main scheduler of Reaktive's Android artifact, which no registry here serves:
// reaktive-jvm's own mainScheduler is a plain "Main" thread, so this one runs its tasks on Android's
// main looper, as the Android artifact does.
package standin.reaktive

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.badoo.reaktive.scheduler.Scheduler

class AndroidMainScheduler : Scheduler {
    private val handler = Handler(Looper.getMainLooper())

    override fun newExecutor(): Scheduler.Executor = object : Scheduler.Executor {
        private val token = Any()
        @Volatile
        private var disposed = false

        override val isDisposed: Boolean
            get() = disposed

        override fun submit(delayMillis: Long, task: () -> Unit) {
            handler.postAtTime({ if (!disposed) task() }, token, SystemClock.uptimeMillis() + delayMillis)
        }

        override fun submitRepeating(startDelayMillis: Long, periodMillis: Long, task: () -> Unit) {
            submit(startDelayMillis) {
                task()
                submitRepeating(periodMillis, periodMillis, task)
            }
        }

        override fun cancel() {
            handler.removeCallbacksAndMessages(token)
        }

        override fun dispose() {
            disposed = true
            cancel()
        }
    }

    override fun destroy() {}
}
