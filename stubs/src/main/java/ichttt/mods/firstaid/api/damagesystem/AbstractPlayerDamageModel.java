// Stand-in for First Aid's AbstractPlayerDamageModel: a player's head and body health, synced to the client on request.
package ichttt.mods.firstaid.api.damagesystem;

public class AbstractPlayerDamageModel {

    public final AbstractDamageablePart HEAD;
    public final AbstractDamageablePart BODY;
    /** Host: set by scheduleResync until the host sends the model. */
    public boolean resyncScheduled;

    public AbstractPlayerDamageModel(float head, float body) {
        HEAD = new AbstractDamageablePart(head);
        BODY = new AbstractDamageablePart(body);
    }

    public void scheduleResync() {
        resyncScheduled = true;
    }
}
