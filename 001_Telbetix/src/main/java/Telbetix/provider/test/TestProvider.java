/*
 * Reads a properties file from the app-data "Loocup/test" folder and starts one tester thread per
 * configured connection, by default one. Each thread logs in from its constructor with a GET to
 * AuthenticateService and reads a code, a hash key and the provider time from the XML reply. Its
 * run loop then sends one signed request per second to XMLService and prints each response. The
 * loop stops when the marker file named by "fileTest" is deleted. Threads share only the
 * properties they were built from.
 */
package Telbetix.provider.test;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.HTTPRequester;
import Telbetix.smec_s.utility.HTTPRequesterException;
import Telbetix.smec_s.utility.PropsUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uiresource.utility.UIResourceUtility;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.Stack;

import org.dom4j.Document;
import org.dom4j.Element;

public class TestProvider extends Thread {

	public static void main(String[] args) {
		File propsFile = new File(FileUtility.getAPPDATAPath() + File.separator + "Loocup" + File.separator + "test" + File.separator + "testprovider.properties");
		Properties p=null;
		try {
			p = PropsUtility.load(propsFile);
		}
		catch (Exception exc) {
			p=null;
		}
		// If the file can't be loaded, p stays null and no thread is started.
		if (p!=null) {
	
			String numConnStr = p.getProperty("numconnessioni");
			int numTester=1;
			try {
				// A missing or non-numeric "numconnessioni" falls back to one tester, while zero
				// or a negative number starts none.
				numTester = Integer.parseInt(numConnStr);
			}
			catch (Exception e) {
				numTester=1;
			}
			
			String name  = p.getProperty("testname");
			if(name==null || name.length()<=0) name = "TestProvider";
			for (int i=0; i<numTester; i++) {
				// Ids start at 1, so thread names are the test name followed by 1, 2, and so on.
				// Each login runs here on the main thread, one after another, before that thread
				// starts.
				TestProvider t = new TestProvider(name, i+1, p);
				t.start();
			}
		}
	}
	
	private int id=0;
	private String codice, hashKey, providerTime, urlProvider, fileTest;
	long deltaT=0;
	
	TestProvider(String name, int id, Properties p) {
		super(name+id);
		this.id = id; 
		urlProvider = p.getProperty("url");
		fileTest = p.getProperty("fileTest");
		String system = p.getProperty("system");
		String user = p.getProperty("user");
		String pwd = p.getProperty("pwd");
		String env = p.getProperty("env");
		String xmltimeout = p.getProperty("xmltimeout");
		try {
			String vResult = HTTPRequester.get(urlProvider+"/AuthenticateService", "system="+system+"&usr="+user+"&pwd="+pwd+"&env="+env+"&xmltimeout="+xmltimeout);
			long t0=System.currentTimeMillis();
			System.out.println("Esito connessione:"+vResult);
			Document d=UIXmlUtilities.buildDocumentFromXmlString(vResult);
			Element e = d.getRootElement().element("Oggetto");
			codice = e.attributeValue("Codice");
			hashKey = e.attributeValue("J8_HASH_KEY");
			providerTime = e.attributeValue("ProviderTime");
			// deltaT is the provider's reported time minus the local time at the response; run
			// adds it to every request timestamp.
			deltaT = Long.parseLong(providerTime) - t0;
		} catch (IOException | HTTPRequesterException | NullPointerException | NumberFormatException e) {
			// If the reply has no Oggetto element, e is null and the attribute read throws, so
			// codice stays null and run returns at once. A non-numeric ProviderTime leaves codice
			// set but deltaT at 0.
			e.printStackTrace();
		}
	}
	
	/**
	 * This is an instance field, so each tester thread formats dates with its own
	 * SimpleDateFormat.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd;HHmmss.SSS");
	
	public void run() {
		if (codice==null) return;
		// The marker file is checked before every request, so deleting it stops the thread after
		// at most one more request and one pause.
		while (isActive()) {
			try {
				Date date = new Date(System.currentTimeMillis());
				String fun = "F(EXB;B£SER_01;XXX.T"+StringUtility.toSizedString(id,2)+")"+" 1(;"+sdf.format(date)+")";
				// Example: a local time of 1000 ms with deltaT 250 gives timestamp 1250. That same
				// string is hashed with the key, code and fun and sent alongside them.
				long timestamp = System.currentTimeMillis()+deltaT;
				String hash = UIResourceUtility.getHashXmlServlet(hashKey, codice, fun, ""+timestamp);
				String parameters = "fun="+URLEncoder.encode(fun,"UTF-8")+"&codcon="+codice+"&timestamp="+timestamp+"&hash="+hash+"&delay=40";
				System.out.println("id: "+id +" request: "+fun);
				String response = HTTPRequester.get(urlProvider+"/XMLService", parameters);
				System.out.println("id: "+id +" response: "+response);

			}
			catch (IOException | HTTPRequesterException e1) {
				e1.printStackTrace();
				// A failed request ends the whole JVM, which stops every tester thread, not only
				// this one.
				System.exit(-1);
			}
			try {
				// This pause sets the pace to about one request per second per thread.
				Thread.sleep(1000);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	private boolean isActive() {
		File f = new File(FileUtility.getAPPDATAPath(), "Loocup" + File.separator + "test" + File.separator + fileTest);
		if (f.exists()) {
			System.out.println("Il test prosegue. Per interrompere eliminare il file "+f.getAbsolutePath());
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Pushes 0 to 99 and removes the bottom element whenever the size passes 10, so 0 to 89 are
	 * printed as removed. The elements left are then printed from st(9)=99 down to st(0)=90.
	 */
	private void testStack() {
		Stack<Integer> st = new Stack<>();
		
		for (int i=0; i<100; i++) {
			st.push(new Integer(i));
			if (st.size()> 10) {
				Integer removed = st.remove(0);
				System.out.println("Rimosso:"+removed);
			}
		}
		
		for (int i=st.size()-1; i>-1; i--) {
			System.out.println("st("+i+")= "+st.elementAt(i));
		}
		
		Iterator i = st.iterator();
		while(i.hasNext()) {
			Integer e=(Integer)i.next();
		}
	}
}
