/*
 * A Sub exposes its id, name, configuration and message definition.
 */
package Telbetix.smeui.uiiot.datastructure.interfaces;

public interface SubInterface {
	String getId();

	SubConfInterface getConf();

	/**
	 * @return the name
	 */
	String getName();

	SubMessageInterface getMessage();

}
