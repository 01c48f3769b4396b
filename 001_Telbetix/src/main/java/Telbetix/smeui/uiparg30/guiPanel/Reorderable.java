package Telbetix.smeui.uiparg30.guiPanel;

 /** 
	 * Implemented by lists whose items can be moved from one index to another.
	 */
	public interface Reorderable 
	{
		/**
		 * Moves the item found at fromIndex to toIndex.
		 */
		public void reorder(int fromIndex, int toIndex);
	}
