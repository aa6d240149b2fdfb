// Stands for an unidentified library's player holder (DispatchRunnable kinds 5 and 6).
package control

class PlayerHolder {
    var player: Any? = null
}
