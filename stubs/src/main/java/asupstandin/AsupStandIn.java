// Stand-in for the ASUP server that the client's JsonSocketClient talks to (the real one runs on
// the IBM i host, which can't be had here). One JSON request a line, one JSON reply a line with
// the same key, on port 8472 of this machine (loopback only). It
// - accepts the one sign-on it is started with (user case-insensitive, password as given);
// - keeps plain and keyed data queues in memory (create, exists, write, read with wait, peek,
//   clear, delete); a queue written or read before it is created is created then, as the host
//   program does for the session queues;
// - answers the object check of the DATOGG program (HEADER: message DATOGG at 2, function VER at 8,
//   object type at 28, parameter at 30, code at 40) with an empty receipt and the object's
//   description in D2 (50 characters, then 25 blank) for an object the host holds, and every other
//   program call with the receipt FINE and an empty D2. The objects the host holds are the lines
//   of the file host-objects.txt in the fixtures folder: TYPE;PARAMETER;CODE;DESCRIPTION (e.g.
//   OJ;*PGM;LOA37_SE;IoT service), # starts a comment;
// - takes each function request written to a queue SMEUPUIDQ/ECTS<id> (1000-character header,
//   blocks chained by CONT until FINE) and answers it on SMEUPUIDQ/ESTC<id>, in blocks of a
//   73-character header (sequence of the request at 60, CONT/FINE at 63) and the XML, with the file
//   of the fixtures folder named after the header's Programma, Funzione and Metodo (the three parts
//   of F(a;b;c)) and the code k of object 1 (at 62): a.b.c.k.xml, else a.b.c.xml, else a.b.xml,
//   else a.xml, or an empty <Base></Base> envelope. Other
//   data written to an ECTS queue (PING) is taken off the queue and dropped.
// Start: java -cp CP asupstandin.AsupStandIn USER PASSWORD FIXTURES_FOLDER [PORT]
package asupstandin;

import com.google.gson.Gson;
import com.telbetix.asup.comobj.AbstractRequestBean;
import com.telbetix.asup.comobj.json.JsonHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsupStandIn {

	public static final int DEFAULT_PORT = 8472;
	static final String QUEUES_LIB = "SMEUPUIDQ";
	static final int REQUEST_HEADER_LENGTH = 1000;
	static final int REPLY_BLOCK_LENGTH = 25000;
	static final String EMPTY_ENVELOPE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Base></Base>";

	private final String iUser;
	private String iPassword;
	private final File iFixtures;
	private final ServerSocket iServerSocket;
	private final ExecutorService iWorkers = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "asup-standin-worker");
		t.setDaemon(true);
		return t;
	});
	private final Gson iGson = JsonHelper.getGson();
	private final Map<String, DataQueue> iQueues = new HashMap<String, DataQueue>();
	private final Map<String, StringBuilder> iPendingRequests = new HashMap<String, StringBuilder>();
	private final List<Socket> iClients = new ArrayList<Socket>();

	public AsupStandIn(String aUser, String aPassword, File aFixtures, int aPort) throws IOException {
		iUser = aUser;
		iPassword = aPassword;
		iFixtures = aFixtures;
		iServerSocket = new ServerSocket(aPort, 50, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 3) {
			System.err.println("usage: asupstandin.AsupStandIn USER PASSWORD FIXTURES_FOLDER [PORT]");
			System.exit(2);
		}
		int vPort = args.length > 3 ? Integer.parseInt(args[3]) : DEFAULT_PORT;
		AsupStandIn vServer = new AsupStandIn(args[0], args[1], new File(args[2]), vPort);
		System.out.println("ASUP stand-in on 127.0.0.1:" + vPort + ", fixtures " + new File(args[2]).getAbsolutePath());
		vServer.run();
	}

	/**
	 * Starts the server in a daemon thread and returns it (for tests).
	 */
	public static AsupStandIn start(String aUser, String aPassword, File aFixtures, int aPort) throws IOException {
		final AsupStandIn vServer = new AsupStandIn(aUser, aPassword, aFixtures, aPort);
		Thread t = new Thread(vServer::run, "asup-standin");
		t.setDaemon(true);
		t.start();
		return vServer;
	}

	public void run() {
		while (!iServerSocket.isClosed()) {
			try {
				Socket vSocket = iServerSocket.accept();
				synchronized (iClients) {
					iClients.add(vSocket);
				}
				Thread t = new Thread(() -> serve(vSocket), "asup-standin-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException exc) {
				// closed
			}
		}
	}

	public void stop() {
		try {
			iServerSocket.close();
		} catch (IOException exc) {
		}
		synchronized (iClients) {
			for (Socket s : iClients) {
				try {
					s.close();
				} catch (IOException exc) {
				}
			}
		}
		iWorkers.shutdownNow();
	}

	private void serve(Socket aSocket) {
		final boolean[] vSignedOn = { false };
		try {
			BufferedReader vIn = new BufferedReader(new InputStreamReader(aSocket.getInputStream(), StandardCharsets.UTF_8));
			final BufferedWriter vOut = new BufferedWriter(new OutputStreamWriter(aSocket.getOutputStream(), StandardCharsets.UTF_8));
			String vLine;
			while ((vLine = vIn.readLine()) != null) {
				final AbstractRequestBean vRequest;
				try {
					vRequest = iGson.fromJson(vLine, AbstractRequestBean.class);
				} catch (RuntimeException exc) {
					continue;
				}
				if (vRequest == null) continue;
				// Each request on its own thread: a read that waits must not hold up the others.
				iWorkers.execute(() -> {
					AbstractRequestBean vReply = answer(vRequest, vSignedOn);
					vReply.setKey(vRequest.getKey());
					String vJson = iGson.toJson(vReply);
					synchronized (vOut) {
						try {
							vOut.write(vJson);
							vOut.newLine();
							vOut.flush();
						} catch (IOException exc) {
							// client gone
						}
					}
				});
			}
		} catch (IOException exc) {
			// client gone
		} finally {
			try {
				aSocket.close();
			} catch (IOException exc) {
			}
		}
	}

	private boolean credentialsOk(AbstractRequestBean aRequest) {
		String vUser = aRequest.getParameter("USER");
		String vPassword = aRequest.getParameter("PASSWORD");
		synchronized (this) {
			return vUser != null && vUser.equalsIgnoreCase(iUser) && iPassword.equals(vPassword);
		}
	}

	AbstractRequestBean answer(AbstractRequestBean aRequest, boolean[] aSignedOn) {
		AbstractRequestBean vReply = new AbstractRequestBean(aRequest.getRequestType());
		String vType = aRequest.getRequestType() == null ? "" : aRequest.getRequestType();
		if (vType.equals(AbstractRequestBean.LOGIN)) {
			aSignedOn[0] = credentialsOk(aRequest);
			vReply.setReturnedReceipt(aSignedOn[0]);
			if (aSignedOn[0]) vReply.setParameter("USER", aRequest.getParameter("USER").toUpperCase());
			else vReply.setReturnedMessage("Sign-on refused for user " + aRequest.getParameter("USER"));
			return vReply;
		}
		if (vType.equals(AbstractRequestBean.VALIDATE_USER)) {
			vReply.setReturnedReceipt(credentialsOk(aRequest));
			if (!vReply.isReturnedReceipt()) vReply.setReturnedMessage("User or password not valid");
			return vReply;
		}
		if (vType.equals(AbstractRequestBean.CHANGE_PASSWORD)) {
			synchronized (this) {
				vReply.setReturnedReceipt(credentialsOk(aRequest) && aRequest.getParameter("NEWPASSWORD") != null);
				if (vReply.isReturnedReceipt()) iPassword = aRequest.getParameter("NEWPASSWORD");
				else vReply.setReturnedMessage("Password not changed");
			}
			return vReply;
		}
		if (vType.equals(AbstractRequestBean.PING)) {
			vReply.setReturnedReceipt(true);
			return vReply;
		}
		if (!aSignedOn[0]) {
			vReply.setReturnedReceipt(false);
			vReply.setReturnedMessage("Not signed on");
			return vReply;
		}
		if (vType.equals(AbstractRequestBean.LOGOUT)) {
			aSignedOn[0] = false;
			vReply.setReturnedReceipt(true);
		} else if (vType.equals(AbstractRequestBean.PROGRAM_CALL)) {
			vReply.setReturnedReceipt(true);
			String vDescription = heldObject(aRequest.getParameter("HEADER"));
			vReply.setParameter("RECEIPT", vDescription == null ? "FINE" : "");
			vReply.setParameter("D2", vDescription == null ? "" : pad(vDescription, 50) + pad("", 25));
		} else if (vType.startsWith("DQ_")) {
			queueOperation(aRequest, vReply);
		} else {
			vReply.setReturnedReceipt(false);
			vReply.setReturnedMessage("Unknown request " + vType);
		}
		return vReply;
	}

	static final String OBJECTS_FILE = "host-objects.txt";

	/**
	 * The description of the object that a DATOGG VER call asks about, when host-objects.txt lists
	 * it; null for any other call or an object not listed.
	 */
	String heldObject(String aHeader) {
		if (aHeader == null || aHeader.length() < 55 || !"DATOGG".equals(field(aHeader, 2, 8)) || !"VER".equals(field(aHeader, 8, 18))) return null;
		File vFile = new File(iFixtures, OBJECTS_FILE);
		if (iFixtures == null || !vFile.isFile()) return null;
		try {
			for (String vLine : Files.readAllLines(vFile.toPath(), StandardCharsets.UTF_8)) {
				if (vLine.trim().startsWith("#")) continue;
				String[] vParts = vLine.split(";", -1);
				if (vParts.length >= 3 && vParts[0].trim().equals(field(aHeader, 28, 30)) && vParts[1].trim().equals(field(aHeader, 30, 40))
						&& vParts[2].trim().equals(field(aHeader, 40, 55))) {
					return vParts.length > 3 ? vParts[3].trim() : "";
				}
			}
		} catch (IOException exc) {
			// unreadable: nothing held
		}
		return null;
	}

	private static String pad(String aText, int aLength) {
		StringBuilder vBuf = new StringBuilder(aText.length() > aLength ? aText.substring(0, aLength) : aText);
		while (vBuf.length() < aLength) vBuf.append(' ');
		return vBuf.toString();
	}

	// ---- data queues -------------------------------------------------------------------------

	static class Entry {
		final String key;
		final String data;

		Entry(String aKey, String aData) {
			key = aKey;
			data = aData;
		}
	}

	static class DataQueue {
		final boolean keyed;
		final LinkedList<Entry> entries = new LinkedList<Entry>();

		DataQueue(boolean aKeyed) {
			keyed = aKeyed;
		}

		Entry find(String aKey) {
			for (Entry e : entries) {
				if (!keyed || aKey == null || aKey.equals(e.key)) return e;
			}
			return null;
		}
	}

	private static String queueId(AbstractRequestBean aRequest) {
		return (aRequest.getParameter("LIB") + "/" + aRequest.getParameter("QUEUE")).toUpperCase();
	}

	private DataQueue getOrCreate(String aId, boolean aKeyed) {
		DataQueue vQueue = iQueues.get(aId);
		if (vQueue == null) {
			vQueue = new DataQueue(aKeyed);
			iQueues.put(aId, vQueue);
		}
		return vQueue;
	}

	private void queueOperation(AbstractRequestBean aRequest, AbstractRequestBean aReply) {
		String vType = aRequest.getRequestType();
		String vId = queueId(aRequest);
		String vKey = aRequest.getParameter("KEY");
		aReply.setReturnedReceipt(true);
		synchronized (iQueues) {
			if (vType.equals(AbstractRequestBean.DQ_CREATE)) {
				if (iQueues.containsKey(vId)) {
					aReply.setReturnedReceipt(false);
					aReply.setReturnedMessage("Queue " + vId + " exists");
				} else {
					getOrCreate(vId, aRequest.getParameter("KEYLENGTH") != null);
				}
			} else if (vType.equals(AbstractRequestBean.DQ_EXISTS)) {
				DataQueue vQueue = iQueues.get(vId);
				aReply.setReturnedReceipt(vQueue != null && (!"1".equals(aRequest.getParameter("KEYED")) || vQueue.keyed));
			} else if (vType.equals(AbstractRequestBean.DQ_DELETE)) {
				aReply.setReturnedReceipt(iQueues.remove(vId) != null);
			} else if (vType.equals(AbstractRequestBean.DQ_CLEAR)) {
				DataQueue vQueue = iQueues.get(vId);
				if (vQueue != null) {
					for (Iterator<Entry> i = vQueue.entries.iterator(); i.hasNext();) {
						Entry e = i.next();
						if (vKey == null || vKey.equals(e.key)) i.remove();
					}
				}
			} else if (vType.equals(AbstractRequestBean.DQ_WRITE)) {
				String vData = aRequest.getParameter("DATA");
				if (vKey == null && isRequestQueue(aRequest)) {
					takeFunctionRequest(aRequest.getParameter("QUEUE").substring(4), vData == null ? "" : vData);
				} else {
					getOrCreate(vId, vKey != null).entries.add(new Entry(vKey, vData == null ? "" : vData));
					iQueues.notifyAll();
				}
			} else if (vType.equals(AbstractRequestBean.DQ_PEEK)) {
				Entry e = getOrCreate(vId, vKey != null).find(vKey);
				aReply.setReturnedData(e == null ? null : e.data);
			} else if (vType.equals(AbstractRequestBean.DQ_READ)) {
				int vWait = parseInt(aRequest.getParameter("WAIT"), 0);
				long vEnd = System.currentTimeMillis() + vWait * 1000L;
				DataQueue vQueue = getOrCreate(vId, vKey != null);
				Entry e = vQueue.find(vKey);
				try {
					while (e == null && (vWait < 0 || System.currentTimeMillis() < vEnd)) {
						iQueues.wait(vWait < 0 ? 0 : Math.max(1, vEnd - System.currentTimeMillis()));
						vQueue = getOrCreate(vId, vKey != null);
						e = vQueue.find(vKey);
					}
				} catch (InterruptedException exc) {
					Thread.currentThread().interrupt();
				}
				if (e != null) vQueue.entries.remove(e);
				aReply.setReturnedData(e == null ? null : e.data);
			}
		}
	}

	private static int parseInt(String aText, int aDefault) {
		try {
			return Integer.parseInt(aText.trim());
		} catch (RuntimeException exc) {
			return aDefault;
		}
	}

	private static boolean isRequestQueue(AbstractRequestBean aRequest) {
		return QUEUES_LIB.equalsIgnoreCase(aRequest.getParameter("LIB")) && aRequest.getParameter("QUEUE") != null
				&& aRequest.getParameter("QUEUE").toUpperCase().startsWith("ECTS");
	}

	// ---- function requests -------------------------------------------------------------------

	private static String field(String aHeader, int aFrom, int aTo) {
		return aHeader.substring(aFrom, aTo).trim();
	}

	/**
	 * One block of a function request written to ECTS<aId>; the reply goes to ESTC<aId> when the
	 * block marked FINE arrives. Called holding the queues' lock.
	 */
	private void takeFunctionRequest(String aId, String aBlock) {
		if (aBlock.length() < REQUEST_HEADER_LENGTH) return; // PING and the like: read and dropped
		String vHeader = aBlock.substring(0, REQUEST_HEADER_LENGTH);
		StringBuilder vInput = iPendingRequests.get(aId);
		if (vInput == null) {
			vInput = new StringBuilder();
			iPendingRequests.put(aId, vInput);
		}
		vInput.append(aBlock.substring(REQUEST_HEADER_LENGTH));
		if (!"FINE".equalsIgnoreCase(field(vHeader, 389, 396))) return;
		iPendingRequests.remove(aId);
		String vXml = fixture(field(vHeader, 20, 30), field(vHeader, 30, 40), field(vHeader, 40, 50), field(vHeader, 62, 77));
		String vSequence = vHeader.substring(845, 848);
		DataQueue vReplyQueue = getOrCreate((QUEUES_LIB + "/ESTC" + aId).toUpperCase(), false);
		int vFrom = 0;
		do {
			int vTo = Math.min(vXml.length(), vFrom + REPLY_BLOCK_LENGTH);
			String vMarker = vTo >= vXml.length() ? "FINE" : "CONT";
			StringBuilder vReplyHeader = new StringBuilder();
			while (vReplyHeader.length() < 60) vReplyHeader.append(' ');
			vReplyHeader.append(vSequence).append(vMarker);
			while (vReplyHeader.length() < 73) vReplyHeader.append(' ');
			vReplyQueue.entries.add(new Entry(null, vReplyHeader + vXml.substring(vFrom, vTo)));
			vFrom = vTo;
		} while (vFrom < vXml.length());
		iQueues.notifyAll();
	}

	String fixture(String aProgram, String aFunction, String aMethod, String aCode) {
		String[] vNames = { aCode.isEmpty() ? "" : aProgram + "." + aFunction + "." + aMethod + "." + aCode + ".xml",
				aProgram + "." + aFunction + "." + aMethod + ".xml", aProgram + "." + aFunction + ".xml", aProgram + ".xml" };
		for (String vName : vNames) {
			File vFile = new File(iFixtures, vName);
			if (iFixtures != null && vFile.isFile()) {
				try {
					return new String(Files.readAllBytes(vFile.toPath()), StandardCharsets.UTF_8);
				} catch (IOException exc) {
					break;
				}
			}
		}
		return EMPTY_ENVELOPE;
	}
}
