// Stands for an unidentified library's endpoint options (TargetHolder's endpoint constructor).
package net

class EndpointOptions
