package Telbetix.smeui.uiserverside.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Object stream of the node protocol: it reads only the classes that nodes exchange, the
 * Telbetix ones (NodeIdentifier, NodeMessage, XmlRequestData, UIFunInputStructure) and the
 * java.lang and java.util values (Boolean, numbers, Vector, arrays) they carry; any other
 * class stops the stream.
 */
public class NodeInputStream extends ObjectInputStream {

	public NodeInputStream(InputStream aInputStream) throws IOException {
		super(aInputStream);
	}

	protected Class<?> resolveClass(ObjectStreamClass aDesc) throws IOException, ClassNotFoundException {
		Class<?> vClass = super.resolveClass(aDesc);
		Class<?> vType = vClass;
		while (vType.isArray())
			vType = vType.getComponentType();
		String vName = vType.getName();
		String vPackage = vName.substring(0, Math.max(0, vName.lastIndexOf('.')));
		if (vType.isPrimitive() || vName.startsWith("Telbetix.") || "java.lang".equals(vPackage) || "java.util".equals(vPackage))
			return vClass;
		throw new InvalidClassException(vName, "not a class of the node protocol");
	}
}
