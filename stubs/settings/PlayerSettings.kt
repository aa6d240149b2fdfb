// Stands for an unidentified library's player settings (DispatchRunnable kind 5).
package settings

class PlayerSettings
