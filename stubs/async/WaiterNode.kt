// Stands for Guava's AbstractFuture.Waiter (a node of the future's waiting-thread stack).
package async

class WaiterNode
