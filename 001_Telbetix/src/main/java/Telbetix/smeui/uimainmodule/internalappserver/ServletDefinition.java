/*
 * Describes one servlet: its name, service path, class name, protocol and raw parameter string.
 * The fields are filled by the setters or by init from an XML element's CodSlt, PathSlt,
 * ClasseSlt, Protocol and Param attributes. getParamValue looks up single values in the parameter
 * string, which it splits on semicolons into key=value entries.
 */
package Telbetix.smeui.uimainmodule.internalappserver;

import org.dom4j.Element;

public class ServletDefinition
	{
	
	String name;
	String servicePath;
	String classPath;
	String protocol;
	String parameter;
	
	public String getName() {
		return name;
		}
	public void setName(String name) {
		this.name = name;
		}
	public String getServicePath() {
		return servicePath;
		}
	public void setServicePath(String servicePath) {
		this.servicePath = servicePath;
		}
	public String getClassPath() {
		return classPath;
		}
	public void setClassPath(String classPath) {
		this.classPath = classPath;
		}
	public String getProtocol() {
		return protocol;
		}
	public void setProtocol(String protocol) {
		this.protocol = protocol;
		}
	public String getParameter() {
		return parameter;
		}
	public void setParameter(String parameter) {
		this.parameter = parameter;
		}
	
	/**
	 * Returns the text after "key=" in the first entry that starts with it. For example, with
	 * parameter "a=1;b=2", getParamValue("b") matches "b=" and returns "2". An entry "ab=3" does
	 * not match "b=". "b=" with nothing after it returns an empty string. Null or empty input, or
	 * no matching entry, returns null.
	 */
	public String getParamValue(String aParam)
		{
		if (parameter == null || aParam == null || aParam.length() == 0)
	    {
			return null;
	    }
	    String vParam = aParam+"=";
	    String[] t = parameter.split("[;]");
	    for (int i = 0 ; i < t.length ; i++)
	    {
	    	if (t[i].startsWith(vParam))
	      {
	    	return t[i].substring(vParam.length());
	      }
	    }
	    return null;
		}
	
	public void ServletDefintion()
		{
		}
	
	/**
	 * A null element leaves every field unchanged. Otherwise all five fields are overwritten, and
	 * a missing attribute sets its field back to null.
	 */
	public void init(Element aServletElement)
		{
		if (aServletElement == null)
			{
			return;
			}
		name = aServletElement.attributeValue("CodSlt");
		servicePath = aServletElement.attributeValue("PathSlt");
		classPath = aServletElement.attributeValue("ClasseSlt");
		protocol = aServletElement.attributeValue("Protocol");
		parameter = aServletElement.attributeValue("Param");
		}
	
	 
	/**
	 * Prints null fields as empty strings, using the same attribute names that init reads.
	 */
	public String toString()
		{
		StringBuilder b = new StringBuilder();
		b.append("ServletDefinition CodSlt=\"").append(name == null ? "" : name).append("\" ");
		b.append("PathSlt=\"").append(servicePath == null ? "" : servicePath).append("\" ");
		b.append("ClasseSlt=\"").append(classPath == null ? "" : classPath).append("\" ");
		b.append("Protocol=\"").append(protocol == null ? "" : protocol).append("\" ");
		b.append("Param=\"").append(parameter == null ? "" : parameter).append("\" ");
			
		return b.toString();
		}
	
	}
