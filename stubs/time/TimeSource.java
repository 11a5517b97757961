// Stands in for the transport runtime's Clock.
package time;

public interface TimeSource {
    long getTime();
}
