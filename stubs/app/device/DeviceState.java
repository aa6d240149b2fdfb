// Stands for OneSignal's device type that its notification backend calls carry (OneSignal is not served).
package app.device;

public enum DeviceState {
    Android
}
