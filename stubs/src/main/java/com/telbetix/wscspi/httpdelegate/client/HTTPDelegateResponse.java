/*
 * Stand-in for the maker's HTTP delegate client library (com.telbetix.wscspi.httpdelegate.client),
 * which is not served by any registry. Written from its callers in IXWebserviceJavaExternalService:
 * the answer of one HTTP call, its status code and its body parts.
 */
package com.telbetix.wscspi.httpdelegate.client;

public class HTTPDelegateResponse {

	private int iStatusCode;
	private String[] iResponsePartArr;

	public int getStatusCode() {
		return iStatusCode;
	}

	public void setStatusCode(int aStatusCode) {
		iStatusCode = aStatusCode;
	}

	public String[] getResponsePartArr() {
		return iResponsePartArr;
	}

	public void setResponsePartArr(String[] aResponsePartArr) {
		iResponsePartArr = aResponsePartArr;
	}
}
