// Stand-in for the API client Firebase Dynamic Links sends its requests through (not served): the
// request is answered here, as a gms Task.
package com.google.firebase.dynamiclinks.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public class DynamicLinksApi {
    public Task<ShortDynamicLink> doRequest(int method, FirebaseDynamicLinksImpl.CreateShortDynamicLinkImpl request) {
        TaskCompletionSource<ShortDynamicLink> source = new TaskCompletionSource<>();
        try {
            source.setResult(request.build());
        } catch (RuntimeException e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
