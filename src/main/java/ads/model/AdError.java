package ads.model;

import androidx.annotation.RecentlyNonNull;

/** Defines error codes for ad loading failures.
 * */
public enum AdError {
    @RecentlyNonNull INVALID_REQUEST("Invalid Ad request."),
    /* The Ad request is successful, but no ad was returned due to lack of ad inventory. */
    @RecentlyNonNull NO_FILL("Ad request successful, but no ad returned due to lack of ad inventory."),
    @RecentlyNonNull NETWORK_ERROR("A network error occurred."),
    @RecentlyNonNull INTERNAL_ERROR("There was an internal error.");

    private final String message;

    AdError(String message){
        this.message = message;
    }

    /**
     * Returns the message, so logging or concatenation shows the text rather than the constant
     * name; use name() for that.
     */
    @Override
    @RecentlyNonNull
    public String toString(){
        return this.message;
    }
}
