/* Stand-in for the private client of the ABBYY cloud OCR service (com.abby.telbetix, not served by Maven
   Central): the settings of the service, of which the client reads none. */
package com.abby.telbetix;

public class AbbyCloudTelbetixClientSettings {
}
