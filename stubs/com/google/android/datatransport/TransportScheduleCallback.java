// Stands in for the transport API's TransportScheduleCallback (told how scheduling an event ended).
package com.google.android.datatransport;

public interface TransportScheduleCallback {
    void onSchedule(Exception error);
}
