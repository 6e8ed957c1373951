/*
 * Base service whose thread checks and component getters delegate to the AppMeasurementHost passed
 * to its constructor, through the inherited host field.
 */
package com.calvotro.myweather;

public class MeasurementService extends BaseService implements ServiceLifecycle {

    public MeasurementService(AppMeasurementHost appMeasurementHost) {
        // Java requires super to run first, so the base class receives the host before
        // Analytics.checkNotNull sees it.
        super(appMeasurementHost);
        Analytics.checkNotNull(appMeasurementHost);
    }

    @Override
    public void verifyClientThread() {
        host.getScheduler().verifyClientThread();
    }

    @Override
    public void verifyWorkerThread() {
        host.getScheduler().verifyWorkerThread();
    }

    public void abort() {
        host.verifyState();
        throw null;
    }

    public EventManager getEventManager() {
        return host.getEventManager();
    }

    public PackageHelper getPackageHelper() {
        return host.getPackageHelper();
    }

    public StorageManager getStorageManager() {
        return host.getStorageManager();
    }

    public MeasurementCore getMeasurementCore() {
        return host.getMeasurementCore();
    }

    public UploadManager getUploadManager() {
        return host.getUploadManager();
    }

    public Repository getRepository() {
        // Unlike the other getters, this reads the host's repository field directly, after passing
        // it through AppMeasurementHost.checkComponent.
        AppMeasurementHost.checkComponent(host.repository);
        return host.repository;
    }

    public Logger getLogger() {
        return host.getLogger();
    }
}
