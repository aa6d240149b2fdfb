// Stands for a library definition node (TargetHolder.unlink); library internal.
package nodes

class DefinitionNode
