package Telbetix.smeui.uicube.datastructure.tree;

/**
 * Contenitore di un dato del nodo; uguaglianza e hash sono quelli del dato.
 */
public class DataWrapperImpl<T> implements DataWrapper<T> {

	private final T iWrapped;

	public DataWrapperImpl(T aWrapped) {
		iWrapped = aWrapped;
	}

	public T getWrapped() {
		return iWrapped;
	}

	@Override
	public int hashCode() {
		return iWrapped == null ? 0 : iWrapped.hashCode();
	}

	@Override
	public boolean equals(Object aObj) {
		if (this == aObj) {
			return true;
		}
		if (aObj == null || getClass() != aObj.getClass()) {
			return false;
		}
		Object vOther = ((DataWrapperImpl<?>) aObj).iWrapped;
		return iWrapped == null ? vOther == null : iWrapped.equals(vOther);
	}
}
