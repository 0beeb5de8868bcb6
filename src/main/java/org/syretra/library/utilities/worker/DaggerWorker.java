/*
 * A Worker base that passes the application context and itself to DependencyInjector.inject in its
 * constructor, before WorkManager runs any work.
 */
package org.syretra.library.utilities.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.jetbrains.annotations.NotNull;

import unnamed.DependencyInjector;

public abstract class DaggerWorker extends Worker {

    public DaggerWorker(@NotNull Context applicationContext, @NotNull WorkerParameters params) {
        super(applicationContext, params);
        DependencyInjector.inject(applicationContext, this);
    }
}
