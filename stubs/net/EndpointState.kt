// Stands for an unidentified library's endpoint state (TargetHolder's endpoint constructor).
package net

enum class EndpointState { DEFAULT }
