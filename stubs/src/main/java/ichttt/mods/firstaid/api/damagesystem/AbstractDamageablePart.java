// Stand-in for First Aid's AbstractDamageablePart: one body part's health.
package ichttt.mods.firstaid.api.damagesystem;

public class AbstractDamageablePart {

    public float currentHealth;

    public AbstractDamageablePart(float currentHealth) {
        this.currentHealth = currentHealth;
    }
}
