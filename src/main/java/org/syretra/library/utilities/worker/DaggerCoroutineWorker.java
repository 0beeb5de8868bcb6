/*
 * Hands the application context and the new worker to DependencyInjector.inject right after the
 * CoroutineWorker constructor, so injection runs before WorkManager can start the work.
 */
package org.syretra.library.utilities.worker;

import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;

import org.jetbrains.annotations.NotNull;

import unnamed.DependencyInjector;

/**
 * A [CoroutineWorker] with support to inject objects by AndroidX workers.
 */
public abstract class DaggerCoroutineWorker extends CoroutineWorker {

    public DaggerCoroutineWorker(@NotNull Context applicationContext, @NotNull WorkerParameters params) {
        super(applicationContext, params);
        DependencyInjector.inject(applicationContext, this);
    }
}
