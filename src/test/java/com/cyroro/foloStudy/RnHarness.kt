package com.cyroro.foloStudy

import android.app.Activity
import android.os.Looper
import com.cyroro.foloStudy.rn.pkg.CommonRNPackage
import com.cyroro.migrate.consts.EventConsts
import com.cyroro.migrate.manager.EventManager
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import org.greenrobot.eventbus.Subscribe
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stands in for React Native's native half, which does not load here: its native maps
 * (`Arguments.createMap()` gives a JavaOnlyMap) — put `@Config(shadows = [ShadowArguments::class])` on the
 * test class that uses RnHarness (with [ShadowReactActivityDelegate] where a ReactActivity starts).
 */
@Implements(Arguments::class)
class ShadowArguments {
    companion object {
        @JvmStatic
        @Implementation
        fun createMap(): WritableMap = JavaOnlyMap()
    }
}

/**
 * Stands in for the JS runtime that a ReactActivity loads its component into (its JS engine is native
 * and does not load here): loadApp records the component's name and loads nothing.
 */
@Implements(ReactActivityDelegate::class)
class ShadowReactActivityDelegate {
    companion object {
        /** The component that the last started ReactActivity asked for. */
        var lastComponent: String? = null
    }

    @Implementation
    protected fun loadApp(appKey: String?) {
        lastComponent = appKey
    }
}

/**
 * Plays the JS host in tests: builds CommonRNPackage's modules on a React application context of the
 * running app (MainApplication), calls their @ReactMethods with JSON as JS does, and records each
 * callback, each event that reaches JS through FoloEvent (the JS bridge's RCTDeviceEventEmitter) and
 * each RNEvent posted through EventManager. Call [destroy] at the end of a test.
 */
class RnHarness {
    init { Screen.server } // before the modules: FoloFile's OSS client takes the stand-in's address once

    /** The React context; its JS bridge is a recording event emitter. */
    class Context : ReactApplicationContext(RuntimeEnvironment.getApplication()) {
        /** Events that JS received: event name to params. */
        val emitted = mutableListOf<Pair<String, Any?>>()
        private val emitter = object : DeviceEventManagerModule.RCTDeviceEventEmitter {
            override fun emit(eventName: String, data: Any?) {
                emitted += eventName to data
            }
        }

        override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T = jsInterface.cast(emitter)
    }

    val context = Context()

    /** The modules as CommonRNPackage creates them, by their JS name. */
    val modules: Map<String, NativeModule> =
        CommonRNPackage().createNativeModules(context).associateBy { it.name }

    /** RNEvents posted through EventManager, in order. */
    val events = mutableListOf<EventConsts.RNEvent>()

    class Collector(private val events: MutableList<EventConsts.RNEvent>) {
        @Subscribe
        fun onEvent(event: EventConsts.RNEvent) {
            events += event
        }
    }

    private val collector = Collector(events)

    init {
        EventManager.GetInstance().register(collector)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Makes [activity] the current (resumed) activity, as ReactActivity does on resume. */
    fun resume(activity: Activity) {
        context.onHostResume(activity)
    }

    /**
     * Calls module.method(json, callback) as JS would and returns the callback's first argument (the
     * JSON answer), waiting up to [waitMillis] while running the main looper; null when no answer came.
     */
    fun call(module: String, method: String, json: String?, waitMillis: Long = 5000): String? {
        val target = modules[module] ?: error("no module $module in ${modules.keys}")
        val m = target.javaClass.methods.firstOrNull { it.name == method && it.isAnnotationPresent(ReactMethod::class.java) }
            ?: error("no @ReactMethod $module.$method")
        val answers = mutableListOf<Any?>()
        m.invoke(target, json, Callback { args -> synchronized(answers) { answers += args.firstOrNull() } })
        val end = System.currentTimeMillis() + waitMillis
        while (synchronized(answers) { answers.isEmpty() } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return synchronized(answers) { answers.firstOrNull() } as String?
    }

    /** Runs the main looper until [done] holds or [waitMillis] pass. */
    fun waitFor(waitMillis: Long = 5000, done: () -> Boolean): Boolean = Screen.waitFor(waitMillis, done)

    /** Ends the context as the host does (modules unregister) and stops collecting events. */
    fun destroy() {
        context.onHostDestroy()
        EventManager.GetInstance().unregister(collector)
    }
}
