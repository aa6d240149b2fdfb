// Stands for the unidentified library token (sync.SyncToken) handed to DialogCallbacks' last kind
// beside its waiter; it is only cast.
package sync

class SyncToken
