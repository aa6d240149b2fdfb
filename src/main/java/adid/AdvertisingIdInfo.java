package adid;

/**
 * A new instance holds a null advertisingId and a false limitAdTracking until the setters run.
 */
public final class AdvertisingIdInfo {
    private String advertisingId;
    private boolean limitAdTracking;

    public AdvertisingIdInfo() {
    }

    /**
     * Returns the advertising ID.
     *
     * @return advertising ID
     */
    public final String getAdvertisingId() {
        return this.advertisingId;
    }

    /**
     * Returns whether ad tracking is limited.
     *
     * @return true iff ad tracking is limited
     */
    public final boolean getLimitAdTracking() {
        return this.limitAdTracking;
    }

    public final void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public final void setLimitAdTracking(boolean limitAdTracking) {
        this.limitAdTracking = limitAdTracking;
    }
}
