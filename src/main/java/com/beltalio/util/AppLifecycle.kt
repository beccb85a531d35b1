/*
 * Turns each activity lifecycle callback of the application into a LifecycleEvent tagged with the
 * activity's canonical class name and pushes it through one subject. Events flow only once
 * bindLifecycle has been called with the Application. Each further call registers another
 * callback, so every event is then emitted more than once.
 */
package com.beltalio.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

import io.reactivex.subjects.PublishSubject

class AppLifecycle
{
    // A PublishSubject replays nothing, so subscribers see only events emitted after they
    // subscribe.
    val lifecycleSubject = PublishSubject.create<LifecycleEvent>()

    fun bindLifecycle(app: Application)
    {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks
        {
            override fun onActivityPaused(activity: Activity)
            {
                // canonicalName is null for anonymous or local activity classes, so such events
                // carry a null name.
                lifecycleSubject.onNext(LifecycleEvent.pause(activity::class.java.canonicalName))
            }

            override fun onActivityResumed(activity: Activity)
            {
                lifecycleSubject.onNext(LifecycleEvent.resume(activity::class.java.canonicalName))
            }

            override fun onActivityStarted(activity: Activity)
            {
                lifecycleSubject.onNext(LifecycleEvent.start(activity::class.java.canonicalName))
            }

            override fun onActivityDestroyed(activity: Activity)
            {
                lifecycleSubject.onNext(LifecycleEvent.destroy(activity::class.java.canonicalName))
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?)
            {
                lifecycleSubject.onNext(LifecycleEvent.save(activity::class.java.canonicalName))
            }

            override fun onActivityStopped(activity: Activity)
            {
                lifecycleSubject.onNext(LifecycleEvent.stop(activity::class.java.canonicalName))
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?)
            {
                lifecycleSubject.onNext(LifecycleEvent.create(activity::class.java.canonicalName))
            }

        })
    }
}
