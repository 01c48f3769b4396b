/*
 * Window and desktop helpers built on user32 through User32API. Most public methods check
 * IS_OS_WINDOWS first and otherwise return a fixed fallback of null, true or "". Title lookups go
 * through WinSearch, which enumerates top-level windows with EnumWindows. The search text reaches
 * the callback as a native string in a StringByReference. USER32_API is resolved once for the
 * class in the static initializer.
 */
package Telbetix.smec_s.utility.nativefun;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.SystemUtils;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.WinUser;
import com.sun.jna.ptr.ByReference;

import java.io.UnsupportedEncodingException;

public class JavaNativeFunctions {

	/**
	 * Null off Windows, since INSTANCE is null there, and also when initialization failed.
	 */
	private static User32API USER32_API;
	

	static {
		// Catching Throwable means a failure while initializing User32API is logged instead of
		// failing this class's initialization.
		try {
			USER32_API =  User32API.INSTANCE;
			
		} catch (Throwable t) {
			USER32_API =  null;
			LogManager.error(t);
		}
	}
	
	/**
	 * Native buffer holding a NUL-terminated string, sized to the UTF-8 byte length plus one;
	 * "abc" takes 4 bytes.
	 */
	class StringByReference extends ByReference {

		public void setValue(String value) {
			getPointer().setString(0, value);
		}

		public String getValue() {
			return getPointer().getString(0);
		}

		public StringByReference(String value) {
			super(getStringLength(value) + 1);
			setValue(value);
		}
		
	}
	
	/**
	 * Shows the box on a new thread because MessageBoxA blocks until dismissed; flags 0 gives a
	 * plain OK box.
	 */
	private class Messager {
		
		String msgTitle;
		String msg;
		
		protected void show(){
			
			if(SystemUtils.IS_OS_WINDOWS){
				
				new Thread(){
					
					public void run(){
						
						JavaNativeFunctions.USER32_API.MessageBoxA(
								null,
								Native.toByteArray(msg),
								Native.toByteArray(msgTitle),
								0);
					}
				}.start();
			}
		}
		
		Messager(String msgTitle, String msg) {
			this.msgTitle = msgTitle;
			this.msg = msg;
		}
		
	}
	
	/**
	 * A new WinSearch is created per lookup, so result never carries over between searches.
	 */
	class WinSearch {

		private User32API api = User32API.INSTANCE;
		private Pointer result;

		public Pointer searchWindowHnd(String title) {

			if(!SystemUtils.IS_OS_WINDOWS)
			  return null;

			// Invisible windows are skipped. Returning false stops enumeration at the first match,
			// which is a case-insensitive substring: "edit" matches "My Editor".
			api.EnumWindows(new User32API.WNDENUMPROC() {
				@Override
				public boolean callback(Pointer hWnd, Pointer arg) {

					if (!api.IsWindowVisible(hWnd)) 
						return true;

					String title = arg.getString(0).toLowerCase();
					// getWindowTitle reads at most 100 bytes, so longer titles are cut before
					// matching.
					String t1 = getWindowTitle(hWnd).toLowerCase();
					if (t1.indexOf(title) >= 0) {
						result = hWnd;
						return false;
					}

					return true;
				}
			}, new StringByReference(title).getPointer());

			return result;
		}
	}
	
	/**
	 * Returns 0 for null or empty input, giving a one-byte buffer that holds just the terminator.
	 */
	private int getStringLength(String value) {
		if (value == null || value.length() == 0)
			return 0;
		try {
			return value.getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return value.length();
		}
	}
	
	public Pointer getWindow(String title){
		
		if(SystemUtils.IS_OS_WINDOWS){
			return getWindowHandleByTitle(title);
		}
			
		return null;
	}
	
	/**
	 * SendMessageA waits until the window has handled WM_CLOSE; success means the handle no longer
	 * names a window.
	 */
	public boolean closeWindow(Pointer window){
		
		if(SystemUtils.IS_OS_WINDOWS){
			USER32_API.SendMessageA(window, WinUser.WM_CLOSE, 0, 0);
			return !USER32_API.IsWindow(window);
		}
		return true;
	}
	
	public boolean focusWindow(Pointer window){
		
		if(SystemUtils.IS_OS_WINDOWS){
			return USER32_API.SetForegroundWindow(window);
		}
		return true;
	}
	
	public Pointer getActiveWindow(){
		
		if(SystemUtils.IS_OS_WINDOWS){
			return USER32_API.GetForegroundWindow();
		}

		return null;
	}
	
	public String getActiveWindowTitle(){
		if(SystemUtils.IS_OS_WINDOWS)
			return getWindowTitle(USER32_API.GetForegroundWindow());
		return "";
	}
	
	/**
	 * Returns false when no visible window's title contains the text. It returns true only when
	 * showing, raising and foregrounding all report success.
	 */
	public boolean focusWindow(String aStringInTitle){

		if(!SystemUtils.IS_OS_WINDOWS)
			return true;
			
		boolean vExcecResult = false;

		boolean vShown = false;
		boolean vBroughtToTop = false;
		boolean vSetForeground = false;

		Pointer winHnd = getWindowHandleByTitle(aStringInTitle);
		if(winHnd == null || !USER32_API.IsWindowVisible(winHnd))
			return vExcecResult;


		// Minimized windows are restored, the others shown.
		if(USER32_API.IsIconic(winHnd)){
			vShown = USER32_API.ShowWindowAsync(winHnd, WinUser.SW_RESTORE);
		} else {
			vShown = USER32_API.ShowWindowAsync(winHnd, WinUser.SW_SHOW);
		}

		vBroughtToTop = USER32_API.BringWindowToTop(winHnd);
		vSetForeground = USER32_API.SetForegroundWindow(winHnd);


		if(vShown && vBroughtToTop && vSetForeground)
			vExcecResult = true;

		return vExcecResult;
	}
	
	public boolean isWindowExist(String aStringInTitle) {

		if(SystemUtils.IS_OS_WINDOWS){

			Pointer winHnd = getWindowHandleByTitle(aStringInTitle);
			// A window must also be visible to count as existing.
			return winHnd != null && USER32_API.IsWindowVisible(winHnd);
		}
		
		return true;
	}
	
	public void displayOff(){
		
		// 0xF170 is SC_MONITORPOWER.
		if(SystemUtils.IS_OS_WINDOWS)
			USER32_API.SendMessageA(USER32_API.GetDesktopWindow(), WinUser.WM_SYSCOMMAND,0xF170,2);

	}
	
	public void lockComputer() {
		
		if(SystemUtils.IS_OS_WINDOWS)
			USER32_API.LockWorkStation();

	}
	
	public void message(String msgTitle, String msg){
		new Messager(msgTitle, msg).show();
	}
	
	public void beep(){
		if(SystemUtils.IS_OS_WINDOWS)
			USER32_API.MessageBeep(0x00000000);
	}
	
	public boolean isWindowExist(Pointer window) {

		if(SystemUtils.IS_OS_WINDOWS)
			return USER32_API.IsWindow(window);
		
		return true;
	}

	public Pointer getWindowHandleByTitle(String title) {

		if(SystemUtils.IS_OS_WINDOWS)
			return new WinSearch().searchWindowHnd(title);
		
		return null;
	}

	/**
	 * The 100-byte buffer caps the title; Native.toString stops at the first NUL.
	 */
	public String getWindowTitle(Pointer window) {

		if(window != null && SystemUtils.IS_OS_WINDOWS){
			byte[] b = new byte[100];
			USER32_API.GetWindowTextA(window, b, b.length);
			return Native.toString(b);
		}

		return null;
	}
	
	/**
	 * Any positive SM_REMOTESESSION value counts as a remote session; 0 and any failure give
	 * false.
	 */
	public boolean isRemoteDesktop(){
		
		boolean vResult = false;

		if(SystemUtils.IS_OS_WINDOWS) {
		
			int vValue = USER32_API.GetSystemMetrics(WinUser.SM_REMOTESESSION);
		    	    if (vValue > 0)
		    	    		return true;
		}
		return vResult;
	}

	public boolean isConsoleDesktop(){
		return !isRemoteDesktop();
	}

	/**
	 * Manual check that focuses a window by a fixed title fragment and logs any exception.
	 */
	public static void main(String[] args) {
		JavaNativeFunctions win = new JavaNativeFunctions();
		try {
			win.focusWindow("Pinco");
		} catch (Exception e) {
			LogManager.error(e);
		}
	}
}
