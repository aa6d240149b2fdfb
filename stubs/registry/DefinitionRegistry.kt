// Stands for a library registry of definition nodes (TargetHolder kind 9, unlink); library internal.
package registry

import shared.SharedHandler

class DefinitionRegistry {
    fun nodeFor(definition: SharedHandler): Any? = null
}
