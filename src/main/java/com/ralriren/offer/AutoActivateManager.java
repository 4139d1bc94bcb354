/*
 * Queues the package names of newly installed apps and activates them one at a time while the
 * process is in the foreground. The queue lives in a LiveData that is observed only between the
 * process ON_START and ON_STOP events. Each delivery to that observer pops the head of the list
 * and passes it, with the scene cached for it, to the activation manager.
 */
package com.ralriren.offer;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.offer.event.EventCache;
import app.activate.AppActivateManager;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

//激活用户追加逻辑
//应用被安装后加入待激活列表，当应用回到前台，从EventCache获得应用场景来进行激活
public class AutoActivateManager implements LifecycleObserver {

    public final MutableLiveData<List<String>> pendingPackages = new MutableLiveData<>(new ArrayList<>());
    public final LifecycleOwner processLifecycleOwner;

    {
        // Runs before the constructor body, so every instance registers itself with the process
        // lifecycle as soon as it is created.
        processLifecycleOwner = ProcessLifecycleOwner.get();
        processLifecycleOwner.getLifecycle().addObserver(this);
    }

    public AutoActivateManager() {
    }

    /**
     * Consumes exactly one package per delivery. Two installs while in the background leave two
     * entries, but returning to the foreground delivers once, so only the first is activated and
     * the second waits for the next change.
     */
    private void activateAppInstalledWhenActivityStarted() {
        List<String> value = pendingPackages.getValue();
        if (!value.isEmpty()) {
            String packageName = value.remove(0);
            if (Logger.debugEnabled)
                Logger.debug("AutoActivateManager", "need auto activ app:" + packageName);

            if (!TextUtils.isEmpty(packageName))
                AppActivateManager.getInstance().activateApp(packageName, EventCache.getCachedSceneAndRemove(packageName),"2");
        } else {
            if (Logger.debugEnabled) Logger.debug("AutoActivateManager", "of list is empty");

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground() {
        if (Logger.debugEnabled) Logger.debug("AutoActivateManager", "application onBackground");
        // Dropping the observer stops activation in the background and keeps onForeground from
        // stacking a second observer on the next start.
        pendingPackages.removeObservers(processLifecycleOwner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForeground() {
        if (Logger.debugEnabled) Logger.debug("AutoActivateManager", "application onForeground");
        pendingPackages.observe(processLifecycleOwner, list -> {
            activateAppInstalledWhenActivityStarted();
        });
    }

    public void onePackageInstalled(String packageName) {
        List<String> value = pendingPackages.getValue();
        // The same list is mutated in place, but setValue is still needed to bump the LiveData
        // version so the observer fires. As a LiveData setter it must run on the main thread.
        value.add(packageName);
        pendingPackages.setValue(value);
    }
}
