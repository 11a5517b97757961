// Stands in for the transport API's Encoding (the name of an event payload's format).
package com.google.android.datatransport;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }
}
