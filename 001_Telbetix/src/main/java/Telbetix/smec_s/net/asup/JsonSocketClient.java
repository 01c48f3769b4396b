/*
 * Multiplexes request beans over one socket to port 8472 as newline-delimited JSON. Each
 * sendRequest tags its bean with a unique key, records the key in pending, writes one line and
 * waits on that key's mutex. The ResponseReader thread started by the constructor parses incoming
 * lines, stores replies whose key is pending in responses and notifies the waiter. Several threads
 * can therefore have requests in flight at once, with replies matched by key rather than by order.
 */
package Telbetix.smec_s.net.asup;

import Telbetix.smec_s.utility.MutexProvider;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telbetix.asup.comobj.AbstractRequestBean;
import com.telbetix.asup.comobj.json.JsonHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class JsonSocketClient {

	private Socket iSocket;
	private BufferedReader iBufferedReader;
	private BufferedWriter iBufferedWriter;

	private int port = 8472;

	private MutexProvider mutexProvider = new MutexProvider();

	private Map<String, AbstractRequestBean> responses = new ConcurrentHashMap<String, AbstractRequestBean>();

	private Set<String> pending = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

	private static final AtomicLong KEY_COUNTER = new AtomicLong();

	private Gson gson;

	private ResponseReader responseReader;

	JsonSocketClient(String aServer) throws IOException {
		iSocket = new Socket(aServer, port);
		gson = JsonHelper.getGson();
		iBufferedWriter = new BufferedWriter(new OutputStreamWriter(iSocket.getOutputStream(), "UTF-8"));
		iBufferedReader = new BufferedReader(new InputStreamReader(iSocket.getInputStream(), "UTF-8"));
		responseReader = new ResponseReader();
		responseReader.start();
	}

	public AbstractRequestBean sendRequest(AbstractRequestBean request, long wait) throws IOException, ClassNotFoundException {

		// The static atomic counter keeps keys distinct within one millisecond: two calls in the
		// same millisecond get suffixes such as 1 and 2.
		String key = System.currentTimeMillis() + "-" + KEY_COUNTER.incrementAndGet();
		request.setKey(key);

		String vJsonRequest = gson.toJson(request);
		// Registered before writing, so a reply that arrives before the wait begins is stored
		// rather than dropped by the reader.
		pending.add(key);
		// Serialises writers so that lines from concurrent requests do not interleave.
		synchronized (iBufferedWriter) {
			try {
				iBufferedWriter.write(vJsonRequest);
				iBufferedWriter.newLine();
				iBufferedWriter.flush();
			} catch (IOException e) {
				pending.remove(key);
				throw e;
			}
		}

		// The handshake relies on getMutex giving both threads the same object for one key.
		// containsKey is checked before waiting because the reply may already have been stored and
		// notified.
		synchronized (mutexProvider.getMutex(key)) {
			try {
				// -1 waits without limit, looping on spurious wakeups; any other value waits once,
				// and negative values other than -1 make wait throw IllegalArgumentException.
				// Example: wait 5000 with no reply returns the request itself after about five
				// seconds, marked not received.
				if (wait != -1) {
					if (!responses.containsKey(key)) mutexProvider.getMutex(key).wait(wait);
					if (!responses.containsKey(key)) {
						// Removing the key makes the reader discard a late reply.
						pending.remove(key);
						request.setReturnedReceipt(false);
						request.setReturnedMessage("Timeout elapsed without a response");
						return request;
					}
				} else {
					while (!responses.containsKey(key)) mutexProvider.getMutex(key).wait();
				}
			} catch (InterruptedException e) {
				// Restores the interrupt flag; if the reply has already arrived, it is still
				// returned below.
				Thread.currentThread().interrupt();
				if (!responses.containsKey(key)) {
					pending.remove(key);
					request.setReturnedReceipt(false);
					request.setReturnedMessage("Interrupted while waiting for a response");
					return request;
				}
			}
		}

		pending.remove(key);
		// Removing the stored reply leaves responses holding only replies that no caller has
		// claimed.
		return responses.remove(key);

	}

	public void close() {
		try {
			// Closing the socket makes a readLine blocked in the reader throw, which ends that
			// thread.
			iSocket.close();
			iBufferedReader.close();
			iBufferedWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private class ResponseReader extends Thread {

		private boolean alive = true;

		@Override
		public void run() {

			AbstractRequestBean read = null;
			while (alive) {
				try {

					// One JSON object per line: end of stream or an IOException stops the thread,
					// while a malformed line is printed and skipped.
					String readLine = iBufferedReader.readLine();
					if(readLine != null){
						read = gson.fromJson(readLine, AbstractRequestBean.class);
						synchronized (mutexProvider.getMutex(read.getKey())) {
							// Replies whose key is not pending, such as those for timed-out or
							// interrupted requests, are discarded.
							if (pending.contains(read.getKey())) {
								responses.put(read.getKey(), read);
								mutexProvider.getMutex(read.getKey()).notify();
							}
						}
					} else {
						alive = false;
					}

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (IOException e) {
					alive = false;
				}
			}
		}
	}

}
