// Stands for an unidentified library's endpoint mode (TargetHolder's endpoint constructor).
package net

enum class EndpointMode { DEFAULT }
