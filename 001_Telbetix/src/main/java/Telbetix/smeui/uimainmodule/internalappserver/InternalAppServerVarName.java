/*
 * String constants shared by the internal app server code: configuration variable names for
 * providers and for J8, attribute names read from the connection XML, a default protocol, and
 * short request parameter names.
 */
package Telbetix.smeui.uimainmodule.internalappserver;

public class InternalAppServerVarName 
{
	
		//Provider Parameters
		public static final String PROVIDER_MAX_DELAY = "PROVIDER_MAX_DELAY";
		public static final String PROVIDER_DENIED_USER_LIST = "PROVIDER_DENIED_USER_LIST";
		public static final String PROVIDER_WHITE_USER_LIST = "PROVIDER_WHITE_USER_LIST";
		public static final String PROVIDER_CERT_NAME = "PROVIDER_CERT_NAME";
		public static final String PROVIDER_KEYMANAGER_PWD = "PROVIDER_KEYMANAGER_PWD";
		public static final String PROVIDER_KEYSTORE_PWD = "PROVIDER_KEYSTORE_PWD";
		public static final String PROVIDER_CHECKSUM_ENABLED = "PROVIDER_CHECKSUM_ENABLED";
		public static final String PROVIDER_PATHS = "PROVIDER_PATHS";
		public static final String PROVIDER_MAPPING = "PROVIDER_MAPPING";
		public static final String PROVIDER_HASH_KEY = "PROVIDER_HASH_KEY";
		public static final String PROVIDER_AUTHORIZATION = "PROVIDER_AUTHORIZATION";
		public static final String PROVIDER_UPDATE_FOLDER = "PROVIDER_UPDATE_FOLDER";
		public static final String PROVIDER_CUSTOMER_FOLDER = "PROVIDER_CUSTOMER_FOLDER";
		public static final String PROVIDER_SESSION_LENGTH = "PROVIDER_SESSION_LENGTH";
		
		public static final String J8_ACCEPT_SELFSIGNED = "J8_ACCEPT_SELFSIGNED";
		
		public static final String J8_PROTOCOL = "J8_PROTOCOL";
		/**
		 * Unlike its neighbours, the value starts with an asterisk, so it differs from the
		 * constant's name.
		 */
		public static final String J8_PROT = "*J8_PROT";
		public static final String J8_SERVER = "J8_SERVER";
		public static final String J8_SECRET = "J8_SECRET";
		
		//J8 definitions
		public static final String CONN_ATTR_PROVIDERTIME = "ProviderTime";
		/**
		 * ProviderConnInfo reads the connection's private hash key from the XML attribute with
		 * this name, and reads the provider time from the one above.
		 */
		public static final String CONN_ATTR_HASH_KEY = "J8_HASH_KEY";
		public static final String CONN_ATTR_USER = "USER";
		/**
		 * The only default value here. Every other constant holds a name.
		 */
		public static final String DEFAULT_PROTOCOL = "https";
		
		/**
		 * These constants hold short parameter names, for example the connection code, function,
		 * timestamp and hash.
		 */
		public static final String CODCON = "codcon";
		public static final String FUN = "fun";
		public static final String TIMESTAMP = "timestamp";
		public static final String HASH = "hash";
		public static final String INIT_ENV = "initenv";
		public static final String OUTPUT_FORMAT = "outfor";
	
}
