// Stands in for the transport runtime's SynchronizationGuard (runs work inside one store transaction).
package transaction;

public interface TransactionRunner {
    Object run(Work work);

    interface Work {
        Object load();
    }
}
