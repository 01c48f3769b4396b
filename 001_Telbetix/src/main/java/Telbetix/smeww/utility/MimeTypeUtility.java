/*
 * Maps a file name or a File to a MIME type string by looking up its extension in a fixed table. A
 * static initializer fills that table once, when the class loads, with keys that are lowercase
 * extensions carrying their leading dot. getMimeType(String) cuts the text from the last '.' to
 * the end, lowercases it and looks it up, falling back to "application/octet-stream" when there is
 * no dot or no match. getMimeType(File) passes only the file's own name to that method, and main
 * prints a few sample lookups to the console through LogManager.
 */
package Telbetix.smeww.utility;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;

import java.io.File;
import java.util.HashMap;

/**
 * Stateless helper whose only state is the static extension table, so callers need no instance and
 * no set-up call before asking for a type.
 */
public class MimeTypeUtility {

	/**
	 * Raw HashMap from extension (for example ".jpg") to MIME type string. The shown code writes
	 * to it only in the static block below, so by the time getMimeType can run every entry is
	 * already present. Keys must be lowercase and start with a dot, because the lookup builds its
	 * key exactly that way; a key typed as "jpg" or ".JPG" would never be found.
	 */
	private static HashMap MIME_TYPES_LIST = new HashMap();
	static {
		// Values are returned exactly as stored, including any upper case letters such as
		// "application/X-FSRecipe" for ".fs". If the same key is put twice, the later put replaces
		// the earlier value.
		MIME_TYPES_LIST.put(".123", "application/vnd.lotus-1-2-3");
		MIME_TYPES_LIST.put(".3dm", "x-world/x-3dmf");
		MIME_TYPES_LIST.put(".3dmf", "x-world/x-3dmf");
		MIME_TYPES_LIST.put(".3gp", "video/3gp");
		MIME_TYPES_LIST.put(".3gpp", "audio/3gp");
		MIME_TYPES_LIST.put(".aab", "application/x-authorware-bin");
		MIME_TYPES_LIST.put(".aam", "application/x-authorware-map");
		MIME_TYPES_LIST.put(".aas", "application/x-authorware-map");
		MIME_TYPES_LIST.put(".adr", "application/x-msaddr");
		MIME_TYPES_LIST.put(".afl", "video/animaflex");
		MIME_TYPES_LIST.put(".ai", "application/postscript");
		MIME_TYPES_LIST.put(".aif", "audio/x-aiff");
		MIME_TYPES_LIST.put(".aifc", "audio/x-aiff");
		MIME_TYPES_LIST.put(".aiff", "audio/x-aiff");
		MIME_TYPES_LIST.put(".alt", "application/x-up-alert");
		MIME_TYPES_LIST.put(".aos", "application/x-nokia-9000-communicator-add-on-software");
		MIME_TYPES_LIST.put(".arj", "application/x-arj");
		MIME_TYPES_LIST.put(".asc", "text/plain");
		MIME_TYPES_LIST.put(".asd", "application/astound");
		MIME_TYPES_LIST.put(".asf", "video/x-ms-asf");
		MIME_TYPES_LIST.put(".asn", "application/astound");
		MIME_TYPES_LIST.put(".asp", "application/x-asap");
		MIME_TYPES_LIST.put(".asx", "video/x-ms-asf");
		MIME_TYPES_LIST.put(".asz", "application/astound");
		MIME_TYPES_LIST.put(".au", "audio/basic");
		MIME_TYPES_LIST.put(".avi", "video/avi");
		MIME_TYPES_LIST.put(".axs", "application/olescript");
		MIME_TYPES_LIST.put(".bas", "text/plain");
		MIME_TYPES_LIST.put(".bat", "text/plain");
		MIME_TYPES_LIST.put(".bcpio", "application/x-bcpio");
		// ".bin" maps to the same string as the fallback in getMimeType, so a name ending in
		// ".bin" and a name with an unknown extension give identical results. Callers cannot use
		// the result to tell a known binary extension from a missing one.
		MIME_TYPES_LIST.put(".bin", "application/octet-stream");
		MIME_TYPES_LIST.put(".bmp", "image/bmp");
		MIME_TYPES_LIST.put(".cacert", "application/x-x509-ca-cert");
		MIME_TYPES_LIST.put(".ccs", "text/ccs");
		MIME_TYPES_LIST.put(".cdf", "application/x-netcdf");
		MIME_TYPES_LIST.put(".cdr", "application/x-cdr");
		MIME_TYPES_LIST.put(".cer", "application/x-x509-ca-cert");
		MIME_TYPES_LIST.put(".chat", "application/x-chat");
		MIME_TYPES_LIST.put(".che", "application/x-up-cacheop");
		MIME_TYPES_LIST.put(".chm", "application/chm");
		MIME_TYPES_LIST.put(".cht", "audio/x-dspeech");
		// ".class", ".com", ".dbf", ".hlp", ".lha", ".lzh", ".lzx", ".scr" and ".sjf" also map to
		// "application/octet-stream", so they too return the fallback value.
		MIME_TYPES_LIST.put(".class", "application/octet-stream");
		MIME_TYPES_LIST.put(".clp", "image/x-clp");
		MIME_TYPES_LIST.put(".cmd", "text/plain");
		MIME_TYPES_LIST.put(".cmx", "image/x-cmx");
		MIME_TYPES_LIST.put(".cnc", "application/x-cnc");
		MIME_TYPES_LIST.put(".cod", "image/cis-cod");
		MIME_TYPES_LIST.put(".coda", "application/x-coda");
		MIME_TYPES_LIST.put(".com", "application/octet-stream");
		MIME_TYPES_LIST.put(".con", "application/x-connector");
		MIME_TYPES_LIST.put(".cpi", "image/cpi");
		MIME_TYPES_LIST.put(".cpio", "application/x-cpio");
		MIME_TYPES_LIST.put(".csh", "application/x-csh");
		MIME_TYPES_LIST.put(".csm", "application/x-cu-seeme");
		MIME_TYPES_LIST.put(".css", "text/css");
		MIME_TYPES_LIST.put(".csv", "text/comma-separated-values");
		MIME_TYPES_LIST.put(".cu", "application/x-cu-seeme");
		MIME_TYPES_LIST.put(".cut", "image/x-halo-cut");
		MIME_TYPES_LIST.put(".dbf", "application/octet-stream");
		MIME_TYPES_LIST.put(".dcr", "application/x-director");
		MIME_TYPES_LIST.put(".dig", "multipart/mixed");
		MIME_TYPES_LIST.put(".dir", "application/x-director");
		MIME_TYPES_LIST.put(".doc", "application/msword");
		MIME_TYPES_LIST.put(".dsf", "image/x-mgx-dsf");
		MIME_TYPES_LIST.put(".dss", "text/dss");
		MIME_TYPES_LIST.put(".dst", "application/tajima");
		MIME_TYPES_LIST.put(".dus", "audio/x-dspeech");
		MIME_TYPES_LIST.put(".dvi", "application/x-dvi");
		MIME_TYPES_LIST.put(".dwf", "drawing/x-dwf");
		MIME_TYPES_LIST.put(".dwg", "image/vnd");
		MIME_TYPES_LIST.put(".dxf", "image/vnd");
		MIME_TYPES_LIST.put(".dxr", "application/x-director");
		MIME_TYPES_LIST.put(".ebk", "application/x-expandedbook");
		MIME_TYPES_LIST.put(".ecert", "application/x-x509-email-cert");
		MIME_TYPES_LIST.put(".email", "application/x-x509-email-cert");
		MIME_TYPES_LIST.put(".emf", "image/x-emf");
		MIME_TYPES_LIST.put(".eps", "application/postscript");
		MIME_TYPES_LIST.put(".erf", "application/x-hsp-erf");
		MIME_TYPES_LIST.put(".es", "audio/echospeech");
		MIME_TYPES_LIST.put(".etf", "image/x-etf");
		MIME_TYPES_LIST.put(".etx", "text/x-setext");
		MIME_TYPES_LIST.put(".evy", "application/envoy");
		MIME_TYPES_LIST.put(".exe", "application/x-msdownload");
		MIME_TYPES_LIST.put(".fh4", "image/x-freehand");
		MIME_TYPES_LIST.put(".fh5", "image/x-freehand");
		MIME_TYPES_LIST.put(".fhc", "image/x-freehand");
		MIME_TYPES_LIST.put(".fif", "image/fif");
		MIME_TYPES_LIST.put(".fml", "application/fml");
		MIME_TYPES_LIST.put(".fpx", "image/x-fpx");
		MIME_TYPES_LIST.put(".frl", "application/freeloader");
		MIME_TYPES_LIST.put(".fs", "application/X-FSRecipe");
		MIME_TYPES_LIST.put(".gif", "image/gif");
		MIME_TYPES_LIST.put(".gsd", "audio/gsm");
		MIME_TYPES_LIST.put(".gsm", "audio/gsm");
		MIME_TYPES_LIST.put(".gtar", "application/x-gtar");
		// Only the text after the last dot is looked up, so "backup.tar.gz" yields ".gz" and gets
		// "application/gzip" from this entry, not the ".tar" type.
		MIME_TYPES_LIST.put(".gz", "application/gzip");
		MIME_TYPES_LIST.put(".hdf", "application/x-hdf");
		MIME_TYPES_LIST.put(".hdml", "text/x-hdml");
		MIME_TYPES_LIST.put(".hlp", "application/octet-stream");
		MIME_TYPES_LIST.put(".hqx", "application/mac-binhex40");
		MIME_TYPES_LIST.put(".htm", "text/html");
		MIME_TYPES_LIST.put(".html", "text/html");
		MIME_TYPES_LIST.put(".ica", "application/x-ica");
		MIME_TYPES_LIST.put(".ief", "image/ief");
		MIME_TYPES_LIST.put(".ins", "application/x-NET-Install");
		MIME_TYPES_LIST.put(".ips", "application/ips");
		MIME_TYPES_LIST.put(".ipx", "application/x-ipix");
		MIME_TYPES_LIST.put(".ivr", "i-world/i-vrml");
		MIME_TYPES_LIST.put(".jad", "text/vnd.sun.j2me.app-descriptor");
		MIME_TYPES_LIST.put(".jar", "application/java-archive");
		MIME_TYPES_LIST.put(".jardiff", "application/x-java-archive-diff");
		MIME_TYPES_LIST.put(".java", "text/x-java-source");
		MIME_TYPES_LIST.put(".jnlp", "application/x-java-jnlp-file");
		MIME_TYPES_LIST.put(".jp2", "image/jp2");
		MIME_TYPES_LIST.put(".jpe", "image/jpeg");
		MIME_TYPES_LIST.put(".jpeg", "image/jpeg");
		MIME_TYPES_LIST.put(".jpg", "image/jpeg");
		MIME_TYPES_LIST.put(".jps", "image/x-jps");
		MIME_TYPES_LIST.put(".js", "application/x-javascript");
		MIME_TYPES_LIST.put(".latex", "application/x-latex");
		MIME_TYPES_LIST.put(".lha", "application/octet-stream");
		MIME_TYPES_LIST.put(".lit", "application/lit");
		MIME_TYPES_LIST.put(".lsp", "text/lsp");
		MIME_TYPES_LIST.put(".lwp", "application/x-wordpro");
		MIME_TYPES_LIST.put(".lzh", "application/octet-stream");
		MIME_TYPES_LIST.put(".lzx", "application/octet-stream");
		MIME_TYPES_LIST.put(".m3u", "audio/x-mpegurl");
		MIME_TYPES_LIST.put(".man", "application/x-troff-man");
		MIME_TYPES_LIST.put(".map", "application/x-httpd-imap");
		MIME_TYPES_LIST.put(".mbd", "application/mbedlet");
		MIME_TYPES_LIST.put(".mcf", "image/vasa");
		MIME_TYPES_LIST.put(".mdb", "application/mdb");
		MIME_TYPES_LIST.put(".me", "application/x-troff-me");
		MIME_TYPES_LIST.put(".mfp", "application/mirage");
		MIME_TYPES_LIST.put(".mid", "audio/x-midi");
		MIME_TYPES_LIST.put(".midi", "audio/x-midi");
		MIME_TYPES_LIST.put(".mif", "application/x-mif");
		MIME_TYPES_LIST.put(".mol", "chemical/x-mdl-molfile");
		MIME_TYPES_LIST.put(".mov", "video/quicktime");
		MIME_TYPES_LIST.put(".movie", "video/x-sgi-movie");
		MIME_TYPES_LIST.put(".mp2", "audio/x-mpeg");
		MIME_TYPES_LIST.put(".mp3", "audio/mpeg");
		MIME_TYPES_LIST.put(".mpe", "video/mpeg");
		MIME_TYPES_LIST.put(".mpeg", "video/mpeg");
		MIME_TYPES_LIST.put(".mpg", "video/mpeg");
		MIME_TYPES_LIST.put(".mpire", "application/x-mpire");
		MIME_TYPES_LIST.put(".mpl", "application/x-mpire");
		MIME_TYPES_LIST.put(".mpp", "application/vnd.ms-project");
		MIME_TYPES_LIST.put(".ms", "application/x-troff-ms");
		MIME_TYPES_LIST.put(".msi", "application/msi");
		MIME_TYPES_LIST.put(".msm", "application/msm");
		MIME_TYPES_LIST.put(".n2p", "application/n2p");
		MIME_TYPES_LIST.put(".nc", "application/x-netcdf");
		MIME_TYPES_LIST.put(".npx", "application/x-netfpx");
		MIME_TYPES_LIST.put(".nsc", "application/x-nschat");
		MIME_TYPES_LIST.put(".oda", "application/oda");
		MIME_TYPES_LIST.put(".ofml", "application/fml");
		MIME_TYPES_LIST.put(".ogg", "application/ogg");
		MIME_TYPES_LIST.put(".page", "application/x-coda");
		MIME_TYPES_LIST.put(".pbd", "application/vnd.powerbuilder6");
		MIME_TYPES_LIST.put(".pbm", "image/x-portable-bitmap");
		MIME_TYPES_LIST.put(".pdb", "chemical/x-pdb");
		MIME_TYPES_LIST.put(".pdf", "application/pdf");
		MIME_TYPES_LIST.put(".pfr", "application/font-tdpfr");
		MIME_TYPES_LIST.put(".pgm", "image/x-portable-graymap");
		MIME_TYPES_LIST.put(".pgp", "application/x-pgp-plugin");
		MIME_TYPES_LIST.put(".pgr", "text/parsnegar-document");
		MIME_TYPES_LIST.put(".php", "application/x-httpd-php");
		MIME_TYPES_LIST.put(".php3", "application/x-httpd-php3");
		MIME_TYPES_LIST.put(".php4", "application/x-httpd-php");
		MIME_TYPES_LIST.put(".pls", "application/pls");
		MIME_TYPES_LIST.put(".png", "image/png");
		MIME_TYPES_LIST.put(".pnm", "image/x-portable-anymap");
		MIME_TYPES_LIST.put(".pot", "application/mspowerpoint");
		MIME_TYPES_LIST.put(".ppm", "image/x-portable-pixmap");
		MIME_TYPES_LIST.put(".pps", "application/mspowerpoint");
		MIME_TYPES_LIST.put(".ppt", "application/mspowerpoint");
		MIME_TYPES_LIST.put(".ppz", "application/mspowerpoint");
		MIME_TYPES_LIST.put(".pqf", "application/x-cprplayer");
		MIME_TYPES_LIST.put(".pqi", "application/cprplayer");
		MIME_TYPES_LIST.put(".ps", "application/postscript");
		MIME_TYPES_LIST.put(".psr", "application/datawindow");
		MIME_TYPES_LIST.put(".ptlk", "application/listenup");
		MIME_TYPES_LIST.put(".push", "multipart/x-mixed-replace");
		MIME_TYPES_LIST.put(".qd3", "x-world/x-3dmf");
		MIME_TYPES_LIST.put(".qd3d", "x-world/x-3dmf");
		MIME_TYPES_LIST.put(".qrt", "application/quest");
		MIME_TYPES_LIST.put(".qt", "video/quicktime");
		MIME_TYPES_LIST.put(".qti", "image/x-quicktime");
		MIME_TYPES_LIST.put(".qtl", "application/x-quicktimeplayer");
		MIME_TYPES_LIST.put(".ra", "audio/x-pn-realaudio");
		MIME_TYPES_LIST.put(".ram", "audio/x-pn-realaudio");
		MIME_TYPES_LIST.put(".rar", "application/x-rar-compressed");
		MIME_TYPES_LIST.put(".ras", "image/x-cmu-raster");
		MIME_TYPES_LIST.put(".rgb", "image/x-rgb");
		MIME_TYPES_LIST.put(".rip", "image/rip");
		MIME_TYPES_LIST.put(".rm", "audio/x-pn-realaudio");
		MIME_TYPES_LIST.put(".rmf", "audio/rmf");
		MIME_TYPES_LIST.put(".rng", "application/ringing-tones");
		MIME_TYPES_LIST.put(".roff", "application/x-troff");
		MIME_TYPES_LIST.put(".rpm", "audio/x-pn-realaudio-plugin");
		MIME_TYPES_LIST.put(".rrf", "application/x-InstallFromTheWeb");
		MIME_TYPES_LIST.put(".rss", "application/rss+xml");
		MIME_TYPES_LIST.put(".rtc", "application/rtc");
		MIME_TYPES_LIST.put(".rtf", "application/rtf");
		MIME_TYPES_LIST.put(".rtx", "text/richtext");
		MIME_TYPES_LIST.put(".sca", "application/x-supercard");
		MIME_TYPES_LIST.put(".scert", "application/x-x509-server-cert");
		MIME_TYPES_LIST.put(".scr", "application/octet-stream");
		MIME_TYPES_LIST.put(".seq", "application/octet-stream-bin");
		MIME_TYPES_LIST.put(".ser", "application/x-java-serialized-object");
		MIME_TYPES_LIST.put(".sh", "application/x-sh");
		MIME_TYPES_LIST.put(".shar", "application/x-shar");
		MIME_TYPES_LIST.put(".shtml", "text/x-server-parsed-html");
		MIME_TYPES_LIST.put(".shw", "application/presentations");
		MIME_TYPES_LIST.put(".sit", "application/x-stuffit");
		MIME_TYPES_LIST.put(".sjf", "application/octet-stream");
		MIME_TYPES_LIST.put(".smi", "application/smil");
		MIME_TYPES_LIST.put(".smil", "application/smil");
		MIME_TYPES_LIST.put(".sml", "application/smil");
		MIME_TYPES_LIST.put(".smp", "application/studiom");
		MIME_TYPES_LIST.put(".snd", "audio/basic");
		MIME_TYPES_LIST.put(".spc", "text/x-speech");
		MIME_TYPES_LIST.put(".spl", "application/futuresplash");
		MIME_TYPES_LIST.put(".spr", "application/x-sprite");
		MIME_TYPES_LIST.put(".sprite", "application/x-sprite");
		MIME_TYPES_LIST.put(".sql", "text/plain");
		MIME_TYPES_LIST.put(".src", "application/x-wais-source");
		MIME_TYPES_LIST.put(".ssi", "text/x-server-parsed-html");
		MIME_TYPES_LIST.put(".stk", "application/hstu");
		MIME_TYPES_LIST.put(".stream", "audio/x-qt-stream");
		MIME_TYPES_LIST.put(".sv4cpio", "application/x-sv4cpio");
		MIME_TYPES_LIST.put(".sv4crc", "application/x-sv4crc");
		MIME_TYPES_LIST.put(".svf", "image/vnd");
		MIME_TYPES_LIST.put(".svh", "image/svh");
		MIME_TYPES_LIST.put(".svr", "x-world/x-svr");
		MIME_TYPES_LIST.put(".swa", "application/x-director");
		MIME_TYPES_LIST.put(".swf", "application/x-shockwave-flash");
		MIME_TYPES_LIST.put(".t", "application/x-troff");
		MIME_TYPES_LIST.put(".talk", "application/talker");
		// Reached only when ".tar" is the final extension, as in "data.tar"; a compressed
		// "data.tar.gz" resolves through ".gz" instead.
		MIME_TYPES_LIST.put(".tar", "application/x-tar");
		MIME_TYPES_LIST.put(".tbk", "application/toolbook");
		MIME_TYPES_LIST.put(".tcl", "application/x-tcl");
		MIME_TYPES_LIST.put(".tex", "application/x-tex");
		MIME_TYPES_LIST.put(".texi", "application/x-texinfo");
		MIME_TYPES_LIST.put(".texinfo", "application/x-texinfo");
		MIME_TYPES_LIST.put(".text", "text/plain");
		MIME_TYPES_LIST.put(".tgz", "application/gzip");
		MIME_TYPES_LIST.put(".tif", "image/tiff");
		MIME_TYPES_LIST.put(".tiff", "image/tiff");
		MIME_TYPES_LIST.put(".tlk", "application/x-tlk");
		MIME_TYPES_LIST.put(".tmv", "application/x-Parable-Thing");
		MIME_TYPES_LIST.put(".torrent", "application/x-bittorrent");
		MIME_TYPES_LIST.put(".tr", "application/x-troff");
		MIME_TYPES_LIST.put(".troff", "application/x-troff");
		MIME_TYPES_LIST.put(".tsi", "audio/tsplayer");
		MIME_TYPES_LIST.put(".tsp", "application/dsptype");
		MIME_TYPES_LIST.put(".tsq", "application/timestamp-query");
		MIME_TYPES_LIST.put(".tsr", "application/timestamp-reply");
		MIME_TYPES_LIST.put(".tsv", "text/tab-separated-values");
		MIME_TYPES_LIST.put(".ttf", "font/ttf");
		MIME_TYPES_LIST.put(".txt", "text/plain");
		MIME_TYPES_LIST.put(".u98", "urdu/urdu98");
		MIME_TYPES_LIST.put(".ucert", "application/x-x509-user-cert");
		MIME_TYPES_LIST.put(".uin", "application/x-icq");
		MIME_TYPES_LIST.put(".usercert", "application/x-x509-user-cert");
		MIME_TYPES_LIST.put(".usr", "application/x-x509-user-cert");
		MIME_TYPES_LIST.put(".ustar", "application/x-ustar");
		MIME_TYPES_LIST.put(".vbd", "application/activexdocument");
		MIME_TYPES_LIST.put(".vcd", "application/x-cdlink");
		MIME_TYPES_LIST.put(".vcf", "text/x-vcard");
		MIME_TYPES_LIST.put(".vew", "application/groupwise");
		MIME_TYPES_LIST.put(".vgm", "video/x-videogram");
		MIME_TYPES_LIST.put(".vgp", "video/x-videogram-plugin");
		MIME_TYPES_LIST.put(".vgx", "video/x-videogram");
		MIME_TYPES_LIST.put(".viv", "video/vnd.vivo");
		MIME_TYPES_LIST.put(".vivo", "video/vnd.vivo");
		MIME_TYPES_LIST.put(".vmd", "application/vocaltec-media-desc");
		MIME_TYPES_LIST.put(".vmf", "application/vocaltec-media-file");
		MIME_TYPES_LIST.put(".vmi", "application/x-dreamcast-vms-info");
		MIME_TYPES_LIST.put(".vms", "application/x-dreamcast-vms");
		MIME_TYPES_LIST.put(".vox", "audio/voxware");
		MIME_TYPES_LIST.put(".vpa", "application/vpa");
		MIME_TYPES_LIST.put(".vqe", "audio/x-twinvq-plugin");
		MIME_TYPES_LIST.put(".vqf", "audio/x-twinvq");
		MIME_TYPES_LIST.put(".vql", "audio/x-twinvq");
		MIME_TYPES_LIST.put(".vrt", "x-world/x-vrt");
		MIME_TYPES_LIST.put(".vts", "workbook/formulaone");
		MIME_TYPES_LIST.put(".vtts", "workbook/formulaone");
		MIME_TYPES_LIST.put(".w60", "application/wordperfect6.0");
		MIME_TYPES_LIST.put(".w61", "application/wordperfect6.1");
		MIME_TYPES_LIST.put(".waf", "plugin/wanimate");
		MIME_TYPES_LIST.put(".wan", "plugin/wanimate");
		MIME_TYPES_LIST.put(".wav", "audio/wav");
		MIME_TYPES_LIST.put(".wax", "audio/x-ms-wax");
		MIME_TYPES_LIST.put(".wbmp", "image/vnd.wap.wbmp");
		MIME_TYPES_LIST.put(".wi", "image/wavelet");
		MIME_TYPES_LIST.put(".wid", "application/x-DemoShield");
		MIME_TYPES_LIST.put(".wis", "application/x-InstallShield");
		MIME_TYPES_LIST.put(".wlt", "application/x-mswallet");
		MIME_TYPES_LIST.put(".wm", "video/x-ms-wm");
		MIME_TYPES_LIST.put(".wma", "audio/x-ms-wma");
		MIME_TYPES_LIST.put(".wmd", "application/x-ms-wmd");
		MIME_TYPES_LIST.put(".wmf", "image/x-wmf");
		MIME_TYPES_LIST.put(".wml", "x-world/x-vrml");
		MIME_TYPES_LIST.put(".wmlc", "application/vnd.wap.wmlc");
		MIME_TYPES_LIST.put(".wmls", "text/vnd.wap.wmlscript");
		MIME_TYPES_LIST.put(".wmlsc", "application/vnd.wap.wmlscriptc");
		MIME_TYPES_LIST.put(".wmv", "video/x-ms-wmv");
		MIME_TYPES_LIST.put(".wmx", "video/x-ms-wmx");
		MIME_TYPES_LIST.put(".wmz", "application/x-ms-wmz");
		MIME_TYPES_LIST.put(".wp", "application/wordperfect");
		MIME_TYPES_LIST.put(".wp5", "application/wordperfect");
		MIME_TYPES_LIST.put(".wpd", "application/wordperfect5.1");
		MIME_TYPES_LIST.put(".wri", "application/write");
		MIME_TYPES_LIST.put(".wrl", "x-world/x-vrml");
		MIME_TYPES_LIST.put(".wrz", "x-world/x-vrml");
		MIME_TYPES_LIST.put(".wtx", "audio/wtx");
		MIME_TYPES_LIST.put(".wvx", "video/x-ms-wvx");
		MIME_TYPES_LIST.put(".xbm", "image/x-xbitmap");
		MIME_TYPES_LIST.put(".xdr", "video/x-videogram");
		MIME_TYPES_LIST.put(".xif", "image/vnd.xiff");
		MIME_TYPES_LIST.put(".xla", "application/vnd.ms-excel");
		MIME_TYPES_LIST.put(".xlc", "application/vnd.ms-excel");
		MIME_TYPES_LIST.put(".xlm", "application/vnd.ms-excel");
		MIME_TYPES_LIST.put(".xls", "application/vnd.ms-excel");
		MIME_TYPES_LIST.put(".xlt", "application/vnd.ms-excel");
		MIME_TYPES_LIST.put(".xlw", "application/vnd.ms-excel");
		MIME_TYPES_LIST.put(".xml", "text/xml");
		MIME_TYPES_LIST.put(".xpm", "image/x-xpixmap");
		MIME_TYPES_LIST.put(".xwd", "image/x-xwindowdump");
		// Because the lookup lowercases the extension first, both "archive.z" and "archive.Z"
		// resolve to this single-letter entry.
		MIME_TYPES_LIST.put(".z", "application/x-compress");
		MIME_TYPES_LIST.put(".zip", "application/zip");
		MIME_TYPES_LIST.put(".zpa", "application/pcphoto");

		// Office Open XML extensions are longer than three letters. They still resolve separately
		// from their short forms because the whole tail after the last dot is the key:
		// "report.docx" gives ".docx" and this entry, while "report.doc" gives ".doc" and
		// "application/msword".
		MIME_TYPES_LIST.put(".docm", "application/vnd.ms-word.document.macroEnabled.12");
		MIME_TYPES_LIST.put(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		MIME_TYPES_LIST.put(".dotm", "application/vnd.ms-word.template.macroEnabled.12");
		MIME_TYPES_LIST.put(".dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template");

		MIME_TYPES_LIST.put(".potm", "application/vnd.ms-powerpoint.template.macroEnabled.12");
		MIME_TYPES_LIST.put(".potx", "application/vnd.openxmlformats-officedocument.presentationml.template");
		MIME_TYPES_LIST.put(".ppam", "application/vnd.ms-powerpoint.addin.macroEnabled.12");
		MIME_TYPES_LIST.put(".ppsm", "application/vnd.ms-powerpoint.slideshow.macroEnabled.12");
		MIME_TYPES_LIST.put(".ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow");
		MIME_TYPES_LIST.put(".pptm", "application/vnd.ms-powerpoint.presentation.macroEnabled.12");
		MIME_TYPES_LIST.put(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");

		// Excel extensions from here on sit alongside the short ones such as ".xls". Entry order
		// does not matter for lookups, since each extension is a separate key.
		MIME_TYPES_LIST.put(".xlam", "application/vnd.ms-excel.addin.macroEnabled.12");
		MIME_TYPES_LIST.put(".xlsb", "application/vnd.ms-excel.sheet.binary.macroEnabled.12");
		MIME_TYPES_LIST.put(".xlsm", "application/vnd.ms-excel.sheet.macroEnabled.12");
		MIME_TYPES_LIST.put(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		MIME_TYPES_LIST.put(".xltm", "application/vnd.ms-excel.template.macroEnabled.12");
		MIME_TYPES_LIST.put(".xltx", "application/vnd.openxmlformats-officedocument.spreadsheetml.template");

	}

	/**
	 * Returns the MIME type for a name by taking everything from its last '.' to the end,
	 * lowercasing it and looking it up in MIME_TYPES_LIST. Any name without a dot, or whose
	 * extension is absent from the table, yields "application/octet-stream". The argument is
	 * treated as plain text, so a full path is accepted, but a dot in a directory part can become
	 * the extension.
	 */
	public static String getMimeType(String aFileName) {

		// Fallback kept unless a table hit overwrites it, so the method never returns null for a
		// name it can process.
		String vResult = "application/octet-stream";

		// The result is compared with -1 below, so -1 means "no dot found". Otherwise it is taken
		// as the position of the last '.'. Using the last dot makes "a.b.pdf" resolve through
		// ".pdf". With a path such as "dir.v2/readme", the tail becomes ".v2/readme", which is not
		// a key, so the fallback is returned.
		int vIndex = StringUtility.lastIndexOf(aFileName, '.');

		// Names with no dot, like "Makefile", skip the lookup entirely and return the fallback.
		if (vIndex != -1) {

			// The substring starts at the dot itself, matching the dotted table keys. "photo.JPG"
			// gives ".JPG", then ".jpg" after lowercasing. Edge cases: "file." gives just ".", and
			// ".bashrc" gives ".bashrc"; neither is a key, so both fall back. A bare ".txt" is its
			// own extension and returns "text/plain".
			String vExt = aFileName.substring(vIndex).toLowerCase();

			// Checking containsKey before get keeps the fallback in place on a miss rather than
			// overwriting vResult with null. Every value stored in the table is a non-null string,
			// so a hit always produces a usable result.
			if (MIME_TYPES_LIST.containsKey(vExt)) {

				// The cast is needed because the map is raw and get returns Object. It cannot fail
				// for entries made by the static block, since every value put there is a String
				// literal.
				vResult = (String) MIME_TYPES_LIST.get(vExt);

			}

		}

		return vResult;

	}

	/**
	 * Uses only getName(), the last element of the abstract path, so dots in parent directories
	 * are ignored. For example, "/tmp/a.b/photo.PNG" passes "photo.PNG", which resolves to ".png"
	 * and "image/png".
	 */
	public static String getMimeType(File aFile) {

		return getMimeType(aFile.getName());

	}

	/**
	 * Console check of the lookup. In order it should print "image/jpeg", "image/jpeg",
	 * "application/msword", "image/gif" and "image/bmp", one line for each logSYSOUT call.
	 */
	public static void main(String[] args) {

		String vFileToOpen = "pippo.jpg";

		LogManager.logSYSOUT(MimeTypeUtility.getMimeType(vFileToOpen));
		// Upper case variant of the previous name. It returns the same type as "pippo.jpg" only
		// because getMimeType lowercases the extension before the lookup.
		vFileToOpen = "pippo.JPG";
		LogManager.logSYSOUT(MimeTypeUtility.getMimeType(vFileToOpen));
		// Resolves through the short ".doc" key, separate from the ".docx" entry, because the key
		// ends where the name ends.
		vFileToOpen = "pippo.doc";
		LogManager.logSYSOUT(MimeTypeUtility.getMimeType(vFileToOpen));
		vFileToOpen = "pippo.gif";
		LogManager.logSYSOUT(MimeTypeUtility.getMimeType(vFileToOpen));
		// ".bmp" has its own entry, "image/bmp", so this line exercises a table hit rather than
		// the fallback.
		vFileToOpen = "pippo.bmp";
		LogManager.logSYSOUT(MimeTypeUtility.getMimeType(vFileToOpen));

	}
}
