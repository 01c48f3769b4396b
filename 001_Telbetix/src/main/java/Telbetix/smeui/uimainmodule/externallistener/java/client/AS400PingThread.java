/*
 * Background thread that pings the server through the AbstractNetServer singleton, using the
 * client session ID and a timeout of 1000, and sleeps iSleepTime between attempts. Failures in a
 * row are counted in rounds. When the count reaches iMinLostPing an error is logged and, after one
 * more sleep, a new round starts from zero. end() clears the volatile flag, so the loop stops
 * after its current round and sleep.
 */
package Telbetix.smeui.uimainmodule.externallistener.java.client;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uiserverside.nodes.UILoocupClient;

public class AS400PingThread
    extends Thread {
  private UILoocupClient iLoocupClient;
  private long iSleepTime;
  private int iMinLostPing;
  private volatile boolean iAlive;

  public AS400PingThread(UILoocupClient aLoocupClient, long aSleepTime,
                         int aMinLostPings) {
    iLoocupClient = aLoocupClient;
    iSleepTime = aSleepTime;
    iMinLostPing = aMinLostPings;
    iAlive = true;
  }

  public void run() {
    LogManager.logSYSOUT("Start AS400PingThread: system " + MainGuiFrame.getSystem());
    while (iAlive) {
      int vFailedPing = 0;
      while (!AbstractNetServer.getInstance().pingServer(MainGuiFrame.
          getClientSessionID(), 1000)) {
        vFailedPing++;
        // Example: with iMinLostPing 3, failures 1 and 2 sleep and retry, and failure 3 logs and
        // leaves the round. The counter starts at 1, so a value of 0 or less is never matched and
        // failures retry forever without logging.
        if (vFailedPing != iMinLostPing) {
          try {
            sleep(iSleepTime);
          }
          catch (InterruptedException vExc) {
          }
        }
        else {
          notifyFailedPing();
          break;
        }
      }
      try {
        sleep(iSleepTime);
      }
      catch (InterruptedException vExc) {
      }
    }
  }

  private void notifyFailedPing() {
    LogManager.error("PING FALLITO VERSO AS400: " + MainGuiFrame.getSystem());
  }

  public void end() {
    iAlive = false;
  }

}
