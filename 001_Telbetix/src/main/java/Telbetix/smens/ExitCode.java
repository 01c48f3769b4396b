/*
 * Defines integer result codes for operations and maps each one to an Italian user message through
 * getExitMessage. Codes come in blocks of ten per operation. The block's base means success, for
 * example 20 for binary files, and the top value, 29, means a generic failure. Values in between
 * mark specific problems such as a missing source or destination, a rejected user or a wrong
 * password. Any number without a case, such as 1 or 121, gives the uncatalogued-error message.
 */
package Telbetix.smens;

public class ExitCode
{

	/**
	 * General results: 0 is success, 5 to 8 are socket, host, stream and connection failures, and
	 * 9 covers any other error.
	 */
	public static final int OK                    = 0;
	public static final int NO_SOCKET             = 5;
	public static final int NO_HOST               = 6;
	public static final int NO_STREAM             = 7;
	public static final int CONNECTION_ERROR      = 8;
	public static final int ERROR                 = 9;

	/**
	 * Text file sends: 17 means the source could not be opened, 18 that the destination could not
	 * be opened or created.
	 */
	public static final int TEXT_FILE_OK         = 10;
	public static final int TEXT_FILE_NO_SOURCE  = 17;
	public static final int TEXT_FILE_NO_DEST    = 18;
	public static final int TEXT_FILE_ERROR      = 19;

	/**
	 * Binary file sends follow the same layout as text files, shifted by ten.
	 */
	public static final int BIN_FILE_OK          = 20;
	public static final int BIN_FILE_NO_SOURCE   = 27;
	public static final int BIN_FILE_NO_DEST     = 28;
	public static final int BIN_FILE_ERROR       = 29;

	/**
	 * Member file sends use the same layout again, in the 30 block.
	 */
	public static final int MEMBER_FILE_OK          = 30;
	public static final int MEMBER_FILE_NO_SOURCE   = 37;
	public static final int MEMBER_FILE_NO_DEST     = 38;
	public static final int MEMBER_FILE_ERROR       = 39;

	/**
	 * Plain text sends have only a success code and a generic error code.
	 */
	public static final int TEXT_OK              = 40;
	public static final int TEXT_ERROR           = 49;

	/**
	 * Opening on the PC, and running a program on it below, likewise have only success and error.
	 */
	public static final int OPEN_PC_OK           = 50;
	public static final int OPEN_PC_ERROR        = 59;

	public static final int EXEC_PC_OK           = 60;
	public static final int EXEC_PC_ERROR        = 69;

	/**
	 * Program runs: 77 is a rejected user ID and 78 a wrong password.
	 */
	public static final int EXEC_AS_PROG_OK            = 70;
	public static final int EXEC_AS_PROG_NO_USER       = 77;
	public static final int EXEC_AS_PROG_NO_PASS       = 78;
	public static final int EXEC_AS_PROG_ERROR         = 79;

	/**
	 * Command runs mirror program runs in the 80 block.
	 */
	public static final int EXEC_AS_COMM_OK            = 80;
	public static final int EXEC_AS_COMM_NO_USER      = 87;
	public static final int EXEC_AS_COMM_NO_PASS      = 88;
	public static final int EXEC_AS_COMM_ERROR        = 89;

	/**
	 * Mail sends use every value from 90 to 99, one per problem: notify, cc, bcc, from,
	 * attachment, password, user and server.
	 */
	public static final int E_MAIL_TO_OK          = 90;
	public static final int E_MAIL_TO_NO_NOTIFY   = 91;
	public static final int E_MAIL_TO_NO_CC        = 92;
	public static final int E_MAIL_TO_NO_BCC       = 93;
	public static final int E_MAIL_TO_NO_FROM      = 94;
	public static final int E_MAIL_TO_NO_ATTACH    = 95;
	public static final int E_MAIL_TO_NO_PASS       = 96;
	public static final int E_MAIL_TO_NO_USER       = 97;
	public static final int E_MAIL_TO_NO_SERVER     = 98;
	public static final int E_MAIL_TO_ERROR        = 99;

	/**
	 * FTP get: 103 to 108 cover password, user, server, destination, source and host; 101 and 102
	 * are unassigned and fall through to the default message.
	 */
	public static final int FTP_GET_OK              = 100;
	public static final int FTP_GET_NO_PASS         = 103;
	public static final int FTP_GET_NO_USER         = 104;
	public static final int FTP_GET_NO_SERVER       = 105;
	public static final int FTP_GET_NO_DEST         = 106;
	public static final int FTP_GET_NO_SOURCE       = 107;
	public static final int FTP_GET_NO_HOST         = 108;
	public static final int FTP_GET_ERROR           = 109;

	/**
	 * FTP put repeats the get layout in the 110 block, leaving 111 and 112 unassigned.
	 */
	public static final int FTP_PUT_OK              = 110;
	public static final int FTP_PUT_NO_PASS         = 113;
	public static final int FTP_PUT_NO_USER         = 114;
	public static final int FTP_PUT_NO_SERVER       = 115;
	public static final int FTP_PUT_NO_DEST         = 116;
	public static final int FTP_PUT_NO_SOURCE       = 117;
	public static final int FTP_PUT_NO_HOST         = 118;
	public static final int FTP_PUT_ERROR           = 119;

	/**
	 * Server closing has only a success code.
	 */
	public static final int CLOSE_SERVER_OK         = 120;


 	/**
 	 * Picks the message with a switch. Several codes share wording: every NO_PASS code, for
 	 * example, returns "Password errata." (wrong password), so the text alone does not identify
 	 * the operation.
 	 */
 	public static final String getExitMessage(int aCode)
	{
		String vRet = "";
		switch (aCode) {
			case OK:
				vRet = "Terminazione corretta";
				break;
			case NO_SOCKET:
				vRet = "Errore nella creazione della socket.";
				break;
			case NO_HOST:
				vRet = "Host remoto inesistente.";
				break;
			case NO_STREAM:
				vRet = "Errore nella creazione dello stream dati.";
				break;
			case CONNECTION_ERROR:
				vRet = "Errore di connessione al sistema remoto.";
				break;
			case ERROR:
				vRet = "Errore generale codice 1.";
				break;
			case TEXT_FILE_OK:
				vRet = "Terminazione invio file di testo corretta.";
				break;
			case TEXT_FILE_NO_SOURCE:
				vRet = "Errore nell'apertura del file sorgente. Esiste?";
				break;
			case TEXT_FILE_NO_DEST:
				vRet = "Errore nell'apertura/creazione del file destinazione.";
				break;
			case TEXT_FILE_ERROR:
				vRet = "Errore nell'invio di file di testo";
				break;
			case BIN_FILE_OK:
				vRet = "Terminazione invio file binario corretta.";
				break;
			case BIN_FILE_NO_SOURCE:
				vRet = "Errore nell'apertura del file sorgente. Esiste?";
				break;
			case BIN_FILE_NO_DEST:
				vRet = "Errore nell'apertura/creazione del file destinazione.";
				break;
			case BIN_FILE_ERROR:
				vRet = "Errore nell'invio di file binario.";
				break;
			case MEMBER_FILE_OK:
				vRet = "Terminazione invio file membro corretta.";
				break;
			case MEMBER_FILE_NO_SOURCE:
				vRet = "Errore nell'apertura del file sorgente. Esiste?";
				break;
			case MEMBER_FILE_NO_DEST:
				vRet = "Errore nell'apertura/creazione del file destinazione.";
				break;
			case MEMBER_FILE_ERROR:
				vRet = "Errore nell'invio di file membro.";
				break;
			case TEXT_OK:
				vRet = "Terminazione invio testo corretta.";
				break;
			case TEXT_ERROR:
				vRet = "Errore nell'invio di testo.";
				break;
			case OPEN_PC_OK:
				vRet = "Terminazione apertura remota file corretta.";
				break;
			case OPEN_PC_ERROR:
				vRet = "Errore nell'apertura remota di programma file.";
				break;
			case EXEC_PC_OK:
				vRet = "Terminazione chiamata remota programma corretta.";
				break;
			case EXEC_PC_ERROR:
				vRet = "Errore nell'esecuzione remota di programma.";
				break;
			case EXEC_AS_PROG_OK:
				vRet = "Terminazione remota programma AS corretta.";
				break;
			case EXEC_AS_PROG_NO_USER:
				vRet = "User ID non consentito.";
				break;
			case EXEC_AS_PROG_NO_PASS:
				vRet = "Password errata.";
				break;
			case EXEC_AS_PROG_ERROR:
				vRet = "Errore nell'esecuzione remota di programma AS.";
				break;
			case EXEC_AS_COMM_OK:
				vRet = "Terminazione remota comando AS corretta.";
				break;
			case EXEC_AS_COMM_NO_USER:
				vRet = "User ID non consentito.";
				break;
			case EXEC_AS_COMM_NO_PASS:
				vRet = "Password errata.";
				break;
			case EXEC_AS_COMM_ERROR:
				vRet = "Errore nell'esecuzione remota di comando AS.";
				break;
			case E_MAIL_TO_OK:
				vRet = "Terminazione invio e-mail corretta.";
				break;
			case E_MAIL_TO_NO_NOTIFY:
				vRet = "Problemi con il Notify.";
				break;
			case E_MAIL_TO_NO_CC:
				vRet = "Problemi con il CC.";
				break;
			case E_MAIL_TO_NO_BCC:
				vRet = "Problemi con il BCC.";
				break;
			case E_MAIL_TO_NO_FROM:
				vRet = "Problemi con il From.";
				break;
			case E_MAIL_TO_NO_ATTACH:
				vRet = "Problemi con il file da allegare.";
				break;
			case E_MAIL_TO_NO_PASS:
				vRet = "Password errata.";
				break;
			case E_MAIL_TO_NO_USER:
				vRet = "User ID non consentito.";
				break;
			case E_MAIL_TO_NO_SERVER:
				vRet = "Impossibile collegarsi al mail server specificato.";
				break;
			case E_MAIL_TO_ERROR:
				vRet = "Errore nell'invio di e-mail.";
				break;
			case FTP_GET_OK:
				vRet = "Terminazione operazione di get FTP corretta.";
				break;
			case FTP_GET_NO_PASS:
				vRet = "Password errata.";
				break;
			case FTP_GET_NO_USER:
				vRet = "User ID non consentito.";
				break;
			case FTP_GET_NO_SERVER:
				vRet = "Impossibile collegarsi al server FTP.";
				break;
			case FTP_GET_NO_DEST:
				vRet = "Impossibile aprire/creare al file destinazione.";
				break;
			case FTP_GET_NO_SOURCE:
				vRet = "Impossibile aprire/creare al file sorgente.";
				break;
			case FTP_GET_NO_HOST:
				vRet = "Impossibile connettersi all'host remoto.";
				break;
			case FTP_GET_ERROR:
				vRet = "Errore nell'operazione di get FTP.";
				break;
			case FTP_PUT_OK:
				vRet = "Terminazione operazione di put FTP corretta.";
				break;
			case FTP_PUT_NO_PASS:
				vRet = "Password errata.";
				break;
			case FTP_PUT_NO_USER:
				vRet = "User ID non consentito.";
				break;
			case FTP_PUT_NO_SERVER:
				vRet = "Impossibile collegarsi al server FTP.";
				break;
			case FTP_PUT_NO_DEST:
				vRet = "Impossibile aprire/creare al file destinazione.";
				break;
			case FTP_PUT_NO_SOURCE:
				vRet = "Impossibile aprire/creare al file sorgente.";
				break;
			case FTP_PUT_NO_HOST:
				vRet = "Impossibile connettersi all'host remoto.";
				break;
			case FTP_PUT_ERROR:
				vRet = "Errore nell'operazione di put FTP.";
				break;
			case CLOSE_SERVER_OK:
				vRet = "Chiusura server.";
				break;

			// Reached by unassigned numbers such as 1, 101 or 121, and by any negative value.
			default:
				vRet = "Errore non catalogato.";
				break;
		}
		return vRet;
	}
}
