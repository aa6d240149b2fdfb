// Stands for an unidentified library endpoint (TargetHolder's endpoint constructor).
package net

class Endpoint
