// Stand-in for Bukkit's EntityDamageByEntityEvent: an entity is hit by another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent {

    private final Entity entity;

    public EntityDamageByEntityEvent(Entity damager, Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
