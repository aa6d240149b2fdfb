// Stands for Compose UI's Modifier.Node, the base of the key-input node (library internal).
package input

abstract class KeyEventBase
