package Telbetix.smeui.uiserverside.nodes;

/**
 * This is the interface that a component needs to implement
 * if he wants to receive notifications from newly connected or disconnected nodes.
 */
public interface NodeListener {

	public void notifyNodeConnected   (String aNodeName);
	public void notifyNodeDisconnected(String aNodeName);

}
