/*
 * Acts as a callable job on a PlayerHost, with kind choosing the job. Kind 0 looks up the
 * iconBinder service and returns Theme.defaultValue. Any other kind keeps player.component in step
 * with that service. With no binder, any existing component is detached. With a binder and no
 * component yet, a ModernPlayerComponent or a LegacyPlayerComponent is built from the player's
 * bounds, visible and scale, attached, and stored; ComponentConfig.modernEnabled picks which.
 */
package app.player

import app.component.ComponentConfig
import app.component.LegacyPlayerComponent
import app.component.ModernPlayerComponent
import app.node.ServiceLocator

class PlayerSetupAction(val player: PlayerHost, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                ServiceLocator.find(player, ServiceKeys.iconBinder)
                return Theme.defaultValue
            }
            else -> {
                // Detach the component when no value is provided, otherwise attach one once
                val binder = ServiceLocator.find(player, ServiceKeys.iconBinder)
                if (binder == null) {
                    val existing = player.component
                    if (existing != null) {
                        player.detachComponent(existing)
                    }
                    return Unit
                }
                
                // An existing component is kept as it is, so repeated calls attach at most one.
                if (player.component != null) {
                    return Unit
                }
                
                val callback = PlayerCallback(player)
                // The new component gets a kind-0 job of this same class as its icon callback.
                val iconCallback = PlayerSetupAction(player, 0)
                val modern = ComponentConfig.modernEnabled
                val compA = player.bounds
                val compB = player.visible
                val compC = player.scale
                
                val newComponent = if (modern) {
                    ModernPlayerComponent(compA, compB, compC, callback, iconCallback)
                } else {
                    LegacyPlayerComponent(compA, compB, compC, callback, iconCallback)
                }
                
                player.attachComponent(newComponent)
                // Storing the component after attaching it makes the next call take the early
                // return above.
                player.component = newComponent
            }
        }
        return Unit
    }
}
