// Stands in for the transport API's Encoding (the name of an event payload's format).
package transport;

public final class PayloadEncoding {
    public final String name;

    public PayloadEncoding(String name) {
        this.name = name;
    }
}
