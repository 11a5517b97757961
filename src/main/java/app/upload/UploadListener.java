/*
 * Callbacks for the outcome of an upload attempt on a transport context, with the retry count and,
 * on success, a flag.
 */
package app.upload;

import com.google.android.datatransport.runtime.TransportContext;

public interface UploadListener {
    void onFailure(TransportContext context, int retryCount);

    void onSuccess(TransportContext context, int retryCount, boolean isSuccess);
}
