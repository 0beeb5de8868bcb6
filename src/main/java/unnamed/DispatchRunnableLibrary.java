/*
 * Packs many unrelated deferred tasks into one Runnable. The constructor stores three untyped
 * slots and a mode, and run() switches on the mode, casting owner, primary and secondary to the
 * types that task needs. So what each slot holds changes from mode to mode, and a wrong object
 * shows up only as a ClassCastException when run() executes. Some modes schedule further work:
 * mode 2 posts a mode 1 instance to a Handler, and mode 21 reposts itself on each animation frame.
 * Any mode value without a case returns at once.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.work.impl.WorkDatabase;

import com.dropbox.core.android.AuthActivity;
import com.google.android.gms.internal.measurement.zzd;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The library runnables R8 had merged into DispatchRunnable (measurement, coordinator layout
 * behaviours, futures, fragment and view helpers). The app's part, the verse long press, stays in
 * DispatchRunnable; this part is left out of the build: it needs those libraries' internals.
 */
public final class DispatchRunnableLibrary implements Runnable {

    /**
     * Fixed at construction, so one instance always runs the same branch of run().
     */
    public final int mode;
    /**
     * What each of these three slots holds depends on mode. The casts in the matching case of
     * run() give the expected type.
     */
    public Object owner;
    public Object primary;
    public Object secondary;

    /**
     * Takes the slots in the order owner, primary, secondary, then mode. The second constructor
     * takes primary, secondary, owner instead.
     */
    public DispatchRunnableLibrary(Object owner, Object primary, Object secondary, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Mode 17 fetches the app instance id while holding the AtomicReference in primary as its
     * lock. A thread waiting on that reference is woken through notify() on every exit path:
     * denied consent, no bound service, a RemoteException, success, or any other throwable.
     */
    private void fetchAppInstanceId() {
        synchronized ((AtomicReference) primary) {
            try {
                try {
                    // Without analytics-storage consent, the stored id and the logged id are
                    // cleared and the reference is set to null before the waiter is woken.
                    if (!((MeasurementHost) ((ServiceClient) owner).host).settings().consent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                        ((MeasurementHost) ((ServiceClient) owner).host).logger().debug.log("Analytics storage consent denied; will not get app instance id");
                        ((MeasurementHost) ((ServiceClient) owner).host).appStore().setAppInstanceId(null);
                        ((MeasurementHost) ((ServiceClient) owner).host).settings().appInstance.log(null);
                        ((AtomicReference) primary).set(null);
                        ((AtomicReference) primary).notify();
                        return;
                    }
                    ServiceClient serviceClient = (ServiceClient) owner;
                    MeasurementService service = serviceClient.service;
                    // With no bound service, the reference keeps whatever value it had. The waiter
                    // is only notified, so it must tell this case apart on its own.
                    if (service == null) {
                        ((MeasurementHost) serviceClient.host).logger().warning.log("Failed to get app instance id");
                        ((AtomicReference) primary).notify();
                        return;
                    }
                    Checks.checkNotNull((AppInfo) secondary);
                    ((AtomicReference) primary).set(service.getAppInstanceId((AppInfo) secondary));
                    String appInstanceId = (String) ((AtomicReference) primary).get();
                    // A null id stays in the reference, but nothing is written to the app store or
                    // the settings log.
                    if (appInstanceId != null) {
                        ((MeasurementHost) ((ServiceClient) owner).host).appStore().setAppInstanceId(appInstanceId);
                        ((MeasurementHost) ((ServiceClient) owner).host).settings().appInstance.log(appInstanceId);
                    }
                    ((ServiceClient) owner).disconnect();
                    ((AtomicReference) primary).notify();
                } catch (RemoteException e) {
                    ((MeasurementHost) ((ServiceClient) owner).host).logger().warning.log("Failed to get app instance id", e);
                    ((AtomicReference) primary).notify();
                }
            } catch (Throwable th) {
                ((AtomicReference) primary).notify();
                // Rethrows after notifying, so the waiter is not left blocked while the failure
                // still propagates out of run().
                throw th;
            }
        }
    }

    /**
     * Mode 19 sends the default event parameters (the Bundle in secondary), with the app info in
     * primary, to the bound measurement service. With no service bound, it only logs a warning and
     * sends nothing.
     */
    private void sendDefaultEventParams() {
        ServiceClient serviceClient = (ServiceClient) owner;
        MeasurementService service = serviceClient.service;
        if (service == null) {
            ((MeasurementHost) serviceClient.host).logger().warning.log("Failed to send default event parameters to service");
            return;
        }
        // A RemoteException is logged as a warning and not rethrown, so the runnable ends
        // normally.
        try {
            Checks.checkNotNull((AppInfo) primary);
            service.sendEventParams((Bundle) secondary, (AppInfo) primary);
        } catch (RemoteException e) {
            ((MeasurementHost) ((ServiceClient) owner).host).logger().warning.log("Failed to send default event parameters to service", e);
        }
    }

    /**
     * Mode 20 uses the slots differently: owner is the JobParameters, primary the job service and
     * secondary the logger. It logs the last upload and reports the job finished through the
     * service's finisher.
     */
    private void finishJobUpload() {
        JobServiceHost hostJobService = (JobServiceHost) primary;
        final JobLogger hostLogger = (JobLogger) secondary;
        final JobParameters jobParameters = (JobParameters) owner;
        Objects.requireNonNull(hostJobService);
        hostLogger.info.log("AppMeasurementJobService processed last upload request.");
        ((JobFinisher) hostJobService.finisher).jobFinished(jobParameters);
    }

    /**
     * Mode 21 advances a fling by one frame. While the scroller still yields an offset, it applies
     * the new Y and posts this same runnable for the next animation frame. Once the scroller is
     * done, finishScroll runs once.
     */
    private void continueScroll() {
        // A null child view or a null scroller ends the loop without calling finishScroll.
        if (secondary != null && ((FlingBehavior) owner).scroller != null) {
            if (((FlingBehavior) owner).scroller.computeScrollOffset()) {
                ((FlingBehavior) owner).applyScroll((CoordinatorLayout) primary, (View) secondary, ((FlingBehavior) owner).scroller.getCurrY());
                ViewPoster.postOnAnimation((View) secondary, this);
                return;
            }
            ((FlingBehavior) owner).finishScroll((CoordinatorLayout) primary, (View) secondary);
        }
    }

    @Override
    public final void run() {
        switch (mode) {
            // Applies the typeface only while the holder still points at a target. When the target
            // is null, the typeface is dropped without error.
            case 0:
                final TypefaceHolder typefaceHolder = (TypefaceHolder) primary;
                Typeface typeface = (Typeface) secondary;
                TypefaceTarget target = (TypefaceTarget) typefaceHolder.delegate;
                if (target != null) {
                    target.applyTypeface(typeface);
                }
                return;
            // Delivers a value to its consumer. Mode 2 posts instances of this mode, with the
            // consumer in primary and the value in secondary.
            case 1:
                ConsumerRef consumer = (ConsumerRef) primary;
                Object callbackResult = secondary;
                ((ResultConsumer) consumer).accept(callbackResult);
                return;
            // Runs the Callable on the current thread, then posts a mode 1 runnable to the Handler
            // in owner, so the consumer gets the result on that Handler's thread. If call()
            // throws, the result stays null and null is still delivered.
            case 2:
                Object callResult = null;
                try {
                    callResult = ((Callable) primary).call();
                } catch (Exception ex) {
                }
                ConsumerRef consumerRef = (ConsumerRef) secondary;
                ((Handler) owner).post(new DispatchRunnableLibrary(this, consumerRef, callResult, 1));
                return;
            // Acts only while the pending fragment is still listed, so a repeat run, or a run
            // after the entry was removed, does nothing. The entry is removed before its target
            // state is applied to the fragment's view.
            case 3:
                if (((List) primary).contains((PendingFragment) secondary)) {
                    ((List) primary).remove((PendingFragment) secondary);
                    final ListManager listManager = (ListManager) owner;
                    PendingFragment pendingFragment = (PendingFragment) secondary;
                    Objects.requireNonNull(listManager);
                    View fragmentView = pendingFragment.fragment.view;
                    pendingFragment.targetState.apply(fragmentView);
                }
                return;
            case 4:
                ((PendingQueue) primary).drain();
                if (androidx.fragment.app.a.L(2)) {
                    Objects.toString((PendingFragment) secondary);
                }
                return;
            // Reads the future's Boolean and passes it, with the string in secondary, to the
            // notifier. If get() is interrupted or the computation failed, the value stays at its
            // default of true.
            case 5:
                boolean result = true;
                try {
                    result = (Boolean) ((ResultFuture) owner).get();
                } catch (InterruptedException | ExecutionException ex2) {
                }
                ((Notifier) primary).notifyResult((String) secondary, result);
                return;
            // Waits for the future in primary, then starts the work and hands the worker's future
            // to the completer in secondary. Any throwable, including one from get() or
            // startWork(), is set on the completer as its exception instead of escaping run().
            case 6:
                try {
                    ((ResultFuture) primary).get();
                    WorkLogger logger = WorkLogger.get();
                    String tag = WorkRunner.TAG;
                    String.format("Starting work for %s", ((WorkRunner) owner).workSpec.id);
                    logger.flush();
                    ((WorkRunner) owner).workerFuture = ((WorkRunner) owner).context.startWork();
                    ((CompleterAdapter) secondary).set(((WorkRunner) owner).workerFuture);
                } catch (Throwable th) {
                    ((CompleterAdapter) secondary).setException(th);
                }
                return;
            // Records the worker's result on the runner. The finally block runs finishWork on
            // every path, including the early returns for a null result and for cancellation.
            case 7:
                try {
                    Exception failure;
                    try {
                        WorkResult workResult = (WorkResult) ((CompleterAdapter) primary).get();
                        // A null result is only logged as a failure. The runner's result field
                        // keeps its earlier value.
                        if (workResult == null) {
                            WorkLogger.get().warn(WorkRunner.TAG, String.format("%s returned a null result. Treating it as a failure.", ((WorkRunner) owner).workSpec.id));
                            return;
                        }
                        WorkLogger logger = WorkLogger.get();
                        String tag = WorkRunner.TAG;
                        String.format("%s returned a %s result.", ((WorkRunner) owner).workSpec.id, workResult);
                        logger.flush();
                        ((WorkRunner) owner).result = workResult;
                        return;
                    } catch (CancellationException e) {
                        // Cancellation is logged with its throwable and returns without the error
                        // log below.
                        WorkLogger logger = WorkLogger.get();
                        String tag = WorkRunner.TAG;
                        String.format("%s was cancelled", (String) secondary);
                        logger.logThrowable(e);
                        return;
                    } catch (InterruptedException e) {
                        // Interruption and execution failure share the one error log after the try
                        // block, which names the work by the string in secondary.
                        failure = e;
                    } catch (ExecutionException e) {
                        failure = e;
                    }
                    WorkLogger.get().error(WorkRunner.TAG, String.format("%s failed because it threw an exception/error", (String) secondary), failure);
                } finally {
                    ((WorkRunner) owner).finishWork();
                }
                return;
            // Looks up the work spec for the id in secondary. Only an existing, enabled spec is
            // registered. The map insert, the pending-list insert and the listener call all happen
            // under the registry lock, so the listener sees a list that already holds this spec.
            case 8:
                String workSpecId = (String) secondary;
                ConstraintItem workSpec = ((WorkDatabase) primary).p().getWorkSpec(workSpecId);
                if (workSpec != null && workSpec.isEnabled()) {
                    synchronized (((TrackedWorkRegistry) owner).lock) {
                        ((TrackedWorkRegistry) owner).items.put(workSpecId, workSpec);
                        ((TrackedWorkRegistry) owner).pending.add(workSpec);
                        ((TrackedWorkRegistry) owner).listener.onConstraintsChanged(((TrackedWorkRegistry) owner).pending);
                    }
                }
                return;
            // Binds the triple in owner under the id in secondary, replacing any earlier binding
            // for that id.
            case 9:
                ((WorkController) primary).bindings.put((String) secondary, (ObjectTriple) owner);
                return;
            // Starts the auth intent when it resolves to an activity, and otherwise takes the
            // fallback with the string in secondary. If launching throws
            // ActivityNotFoundException, the activity finishes and the string is not stored in the
            // field set below.
            case 10:
                try {
                    if (IntentResolver.resolve((AuthActivity) owner, (Intent) primary) != null) {
                        ((AuthActivity) owner).startActivity((Intent) primary);
                    } else {
                        AuthActivity.a((AuthActivity) owner, (String) secondary);
                    }
                } catch (ActivityNotFoundException e) {
                    Log.e("com.dropbox.core.android.AuthActivity", "Could not launch intent. User may have restricted profile", e);
                    ((AuthActivity) owner).finish();
                    return;
                }
                ((AuthActivity) owner).E = (String) secondary;
                AuthActivity.d(null, null, null, null);
                return;
            // Asks the referrer service for the install referrer of the package name, sent as a
            // bundle over a binder transaction. A null reply and any exception are only logged as
            // warnings.
            case 11:
                ReferrerHolder referrerHolder = (ReferrerHolder) owner;
                PlayStoreVersionChecker checker = referrerHolder.checker;
                String packageName = referrerHolder.packageName;
                ReferrerConnection referrerConnection = (ReferrerConnection) primary;
                checker.service.scheduler().flush();
                Bundle bundle = new Bundle();
                bundle.putString("package_name", packageName);
                try {
                    BaseProxy referrerServiceStub = (ReferrerServiceStub) referrerConnection;
                    Parcel parcel = referrerServiceStub.obtainParcel();
                    ParcelCodec.writeBundle(parcel, bundle);
                    Parcel reply = referrerServiceStub.transact(1, parcel);
                    Bundle response = (Bundle) ParcelCodec.readBundle(reply, Bundle.CREATOR);
                    reply.recycle();
                    if (response == null) {
                        checker.service.logger().warning.log("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    checker.service.logger().warning.log("Exception occurred while retrieving the Install Referrer", e.getMessage());
                }
                checker.service.scheduler().flush();
                MeasurementHost.reset();
                throw null;
            // Serializes the default parameters in owner for the app id in secondary and writes
            // them to default_event_params with CONFLICT_REPLACE, so a row that clashes on a
            // unique key is replaced instead of failing the insert.
            case 12:
                EventProcessor eventProcessor = (EventProcessor) primary;
                String appId = (String) secondary;
                Bundle defaultParams = (Bundle) owner;
                EventStore store = eventProcessor.host.store;
                ComponentChecks.checkNotNull(store);
                store.open();
                store.checkOpen();
                // Apart from the app id and the parameter bundle, the payload's text fields are
                // empty and its numeric field is zero.
                EventPayload payload = new EventPayload((MeasurementHost) store.host, "", appId, "", 0L, defaultParams);
                MeasurementSerializer serializer = store.manager.serializer;
                ComponentChecks.checkNotNull(serializer);
                byte[] bytes = serializer.serialize(payload).toBytes();
                ((MeasurementHost) store.host).logger().info.log("Saving default event parameters, appId, data size", ((MeasurementHost) store.host).encoder.encode(appId), bytes.length);
                ContentValues contentValues = new ContentValues();
                contentValues.put("app_id", appId);
                contentValues.put("parameters", bytes);
                // An insert that returns -1 and an SQLiteException are both logged as warnings.
                // Neither is thrown.
                try {
                    if (store.database().insertWithOnConflict("default_event_params", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
                        ((MeasurementHost) store.host).logger().warning.log("Failed to insert default event parameters (got -1). appId", JobLogger.sanitize(appId));
                    }
                } catch (SQLiteException e) {
                    ((MeasurementHost) store.host).logger().warning.log("Error storing default event parameters. appId", JobLogger.sanitize(appId), e);
                }
                return;
            // Once the host is ready, a bundle whose holder is still empty is inserted, and one
            // whose holder is set is updated.
            case 13:
                ((EventProcessor) owner).host.ensureReady();
                if (((EventBundle) primary).holder.get() == null) {
                    ((EventProcessor) owner).host.insertBundle((EventBundle) primary, (AppInfo) secondary);
                    return;
                } else {
                    ((EventProcessor) owner).host.updateBundle((EventBundle) primary, (AppInfo) secondary);
                    return;
                }
            // Mode 14 filters an event, then dispatches it.
            case 14:
                final EventProcessor eventsProcessor = (EventProcessor) owner;

                LogEvent event = (LogEvent) primary;
                Objects.requireNonNull(eventsProcessor);
                // An event whose parameter value marks a referrer broadcast or a referrer API call
                // is logged as filtered and replaced by a new LogEvent built from the same params,
                // origin and timestamp.
                if ("".equals(event.name) && event.params != null && event.params.values.size() != 0) {
                    String value = event.params.getString("");
                    if ("referrer broadcast".equals(value) || "referrer API".equals(value)) {
                        eventsProcessor.host.logger().notice.log("Event has been filtered ", event.toString());
                        event = new LogEvent("", event.params, event.origin, event.timestamp);
                    }
                }
                final EventProcessor processor = (EventProcessor) owner;
                AppInfo appInfo = (AppInfo) secondary;
                final ConfigStore configStore = processor.host.configs;
                ComponentChecks.checkNotNull(configStore);
                // Rules run only when a config exists for this app id and a rule is cached for it.
                // An empty app id never gets a cached rule.
                if (configStore.hasConfig(appInfo.appId)) {
                    processor.host.logger().info.log("EES config found for", appInfo.appId);
                    final ConfigStore ruleStore = processor.host.configs;
                    ComponentChecks.checkNotNull(ruleStore);
                    String configAppId = appInfo.appId;
                    EventRule eventFilter = TextUtils.isEmpty(configAppId) ? null : (EventRule) ruleStore.cache.get(configAppId);
                    if (eventFilter != null) {
                        boolean applied = false;
                        try {
                            final MeasurementSerializer eventSerializer = processor.host.serializer;
                            ComponentChecks.checkNotNull(eventSerializer);
                            final Map eventParams = eventSerializer.toMap(event.params.bundle(), true);
                            String alias = EventNames.resolveAlias(event.name);
                            String safeEventName = alias == null ? event.name : alias;
                            // The rule sees the event under its resolved alias when there is one,
                            // and under its own name otherwise, with its params converted to a
                            // map.
                            applied = eventFilter.apply(new EventRecord(safeEventName, event.timestamp, eventParams));
                        } catch (zzd e) {
                            processor.host.logger().warning.log("EES error. appId, eventName", appInfo.origin, event.name);
                        }
                        // applied also stays false when the rule threw, so that path likewise
                        // dispatches the unchanged event.
                        if (!applied) {
                            processor.host.logger().info.log("EES was not applied to event", event.name);
                            processor.dispatch(event, appInfo);
                            return;
                        }
                        ObjectTriple ruleResult = eventFilter.pair;
                        // The rule's pair holds the original event first and the possibly edited
                        // one second. The edited event is dispatched only when the two differ.
                        if (!((EventRecord) ruleResult.second).equals((EventRecord) ruleResult.first)) {
                            processor.host.logger().info.log("EES edited event", event.name);
                            MeasurementSerializer editSerializer = processor.host.serializer;
                            ComponentChecks.checkNotNull(editSerializer);
                            processor.dispatch(editSerializer.toLogEvent((EventRecord) eventFilter.pair.second), appInfo);
                        } else {
                            processor.dispatch(event, appInfo);
                        }
                        // Events the rule created are dispatched after the main event, in list
                        // order.
                        if (!((List) eventFilter.pair.third).isEmpty()) {
                            for (EventRecord createdEvent : (List<EventRecord>) eventFilter.pair.third) {
                                processor.host.logger().info.log("EES logging created event", createdEvent.name);
                                MeasurementSerializer createdSerializer = processor.host.serializer;
                                ComponentChecks.checkNotNull(createdSerializer);
                                processor.dispatch(createdSerializer.toLogEvent(createdEvent), appInfo);
                            }
                        }
                        return;
                    }
                    // A config exists but no rule is cached, so the event falls through to a plain
                    // dispatch.
                    processor.host.logger().info.log("EES not loaded for", appInfo.appId);
                }
                processor.dispatch(event, appInfo);
                return;
            // Once the host is ready, queues the event in primary together with the string in
            // secondary.
            case 15:
                ((EventProcessor) owner).host.ensureReady();
                ((EventProcessor) owner).host.queueEvent((LogEvent) primary, (String) secondary);
                return;
            // Like mode 13 but for a user property: one with no value yet is inserted, and one
            // with a value is updated.
            case 16:
                ((EventProcessor) owner).host.ensureReady();
                if (((UserProperty) primary).get() == null) {
                    ((EventProcessor) owner).host.insertUserProperty((UserProperty) primary, (AppInfo) secondary);
                    return;
                } else {
                    ((EventProcessor) owner).host.updateUserProperty((UserProperty) primary, (AppInfo) secondary);
                    return;
                }
            case 17:
                fetchAppInstanceId();
                return;
            // Mode 18 does the same fetch as mode 17, but without a shared reference or lock. The
            // id, or null after denied consent, a missing service or a RemoteException, goes to
            // the callback in secondary through the host's dispatcher.
            case 18:
                String appInstanceId = null;
                try {
                    if (!((MeasurementHost) ((ServiceClient) owner).host).settings().consent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                        ((MeasurementHost) ((ServiceClient) owner).host).logger().debug.log("Analytics storage consent denied; will not get app instance id");
                        ((MeasurementHost) ((ServiceClient) owner).host).appStore().setAppInstanceId(null);
                        ((MeasurementHost) ((ServiceClient) owner).host).settings().appInstance.log(null);
                        return;
                    }
                    ServiceClient serviceClient2 = (ServiceClient) owner;
                    MeasurementService service2 = serviceClient2.service;
                    if (service2 == null) {
                        ((MeasurementHost) serviceClient2.host).logger().warning.log("Failed to get app instance id");
                        return;
                    }
                    Checks.checkNotNull((AppInfo) primary);
                    appInstanceId = service2.getAppInstanceId((AppInfo) primary);
                    if (appInstanceId != null) {
                        ((MeasurementHost) ((ServiceClient) owner).host).appStore().setAppInstanceId(appInstanceId);
                        ((MeasurementHost) ((ServiceClient) owner).host).settings().appInstance.log(appInstanceId);
                    }
                    ((ServiceClient) owner).disconnect();
                } catch (RemoteException e5) {
                    ((MeasurementHost) ((ServiceClient) owner).host).logger().warning.log("Failed to get app instance id", e5);
                } finally {
                    // The callback always receives the id, or null when it could not be fetched.
                    ((MeasurementHost) ((ServiceClient) owner).host).dispatcher().deliver((FetchCallback) secondary, appInstanceId);
                }
                return;

            case 19:
                sendDefaultEventParams();
                return;
            case 20:
                finishJobUpload();
                return;
            case 21:
                continueScroll();
                return;
            case 22:
                ((ViewAttacher) owner).attach((View) primary, (FrameLayout) secondary);
                return;
            // Values without a case end here without doing anything.
            default:
                // The verse long press: DispatchRunnable, the app's part.
                return;
        }
    }

    /**
     * Takes the slots in the order primary, secondary, owner, unlike the first constructor. The
     * marker is not stored, but without it both constructors would have the same parameter types,
     * which Java does not allow.
     */
    public DispatchRunnableLibrary(Object primary, Object secondary, Object owner, int mode, OrderMarker marker) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
        this.owner = owner;
    }
}
