package Telbetix.smeui.wscspi.interaction.interfaces;

/**
 * Riceve gli eventi dei connettori WSCSPI
 */
public interface SPIWsCEventListener {

	String fieldEventPerformed(SPIWsCEventInterface aEvent);
}
