// Stands in for the transport runtime's BackendRegistry (backends by name).
package support;

import java.util.Map;

public final class BackendRegistry {
    public final Map<String, Backend> backends;

    public BackendRegistry(Map<String, Backend> backends) {
        this.backends = backends;
    }

    public Backend get(String name) {
        return backends.get(name);
    }
}
