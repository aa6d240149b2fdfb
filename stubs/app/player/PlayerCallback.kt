// Stands for Compose Material's ripple colour producer (a ColorProducer lambda over the host
// node), internal to material-ripple.
package app.player

class PlayerCallback(val host: PlayerHost)
