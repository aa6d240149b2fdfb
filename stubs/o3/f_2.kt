// Stands for media3-ui PlayerControlView's private track-selection adapters (o3.f); l is their
// control view.
package o3

class f_2(@JvmField val l: ControlView)
