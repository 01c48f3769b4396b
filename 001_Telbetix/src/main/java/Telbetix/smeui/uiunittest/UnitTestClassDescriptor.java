package Telbetix.smeui.uiunittest;

/**
 * Descrizione di una classe di test registrata in testClasses.properties
 */
public class UnitTestClassDescriptor {

	private String objectCode;
	private String module;
	private String description;
	private String className;
	private String SP;

	public String getObjectCode() {
		return objectCode;
	}

	public void setObjectCode(String objectCode) {
		this.objectCode = objectCode;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getSP() {
		return SP;
	}

	public void setSP(String aSP) {
		this.SP = aSP;
	}
}
