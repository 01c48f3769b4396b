/* Stand-in for the JMSN messenger library (rath.msnm, not served by Maven Central): only the members the client calls.
   There is no messenger network here: login never completes, status stays null and calls fail with IOException. */
package rath.msnm.ftp;

public class VolatileDownloader {
}
