/*
 * Command-line entry that takes an address and a program argument and builds an
 * OperationSendTextFile for the fixed path "/brembof.txt", printing any refused operation and its
 * stack trace on standard error.
 */
package Telbetix.smens;

import Telbetix.smens.operation.OperationSendTextFile;
import Telbetix.smens.operation.UnallowedOperationException;

import java.util.Vector;

public class Prova {
	
	public Prova(String aAddress, String aPrg){
		String vArg = new String();
		Vector vArgVect = new Vector(0,1);
		for (int i=0; i<10; i++){
			vArg += ((char)(48+i%10));
		}
		
		vArgVect.addElement(vArg);
		
		
		try
		{
			new OperationSendTextFile(aAddress, "/brembof.txt", aPrg);
		} catch (UnallowedOperationException exc){
			System.err.println("Send operation not allowed: " + exc.getMessage());
			exc.printStackTrace();
		}
	}
	
	public static void main(String[] args){
		// Needs at least two arguments; with fewer, args[1] throws ArrayIndexOutOfBoundsException
		// before anything is sent.
		Prova prova = new Prova(args[0], args[1]);
		prova.invokedStandalone=true;
	}
	private boolean invokedStandalone = false;
}
