/*
 * Holds an empty constructor and an entry point that does nothing.
 */
package Telbetix.smedg.dgConf;

public class dgEditorMain
{
	public dgEditorMain()
	{
		  
	}

  public static void main(String[] args)
  {
    
  }
}
