// Stand-in for Enhanced Visuals' VisualExplosionEvent: posted before an explosion's screen effects; cancelling hides them.
package team.creative.enhancedvisuals.api.event;

import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

@Cancelable
public class VisualExplosionEvent extends Event {
}
