/*
 * Extends Enemy with read-only HealthBar and SpellAttackCircle properties.
 */
package com.lannofen.koto.stg.graphics

interface Boss : Enemy {
    val healthBar : HealthBar
    val spellAttackCircle : SpellAttackCircle
}
