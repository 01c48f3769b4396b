/*
 * JNA stdcall mapping of user32.dll functions. INSTANCE is loaded only on Windows and is null
 * elsewhere, so callers must check the OS before using it. The A-suffixed functions take text as
 * ANSI byte arrays.
 */
package Telbetix.smec_s.utility.nativefun;

import Telbetix.smec_s.utility.SystemUtils;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.win32.StdCallLibrary;

public interface User32API extends StdCallLibrary {

	/**
	 * Loading happens when the interface is first initialized; JavaNativeFunctions catches any
	 * failure at that point.
	 */
	public static User32API INSTANCE = (SystemUtils.IS_OS_WINDOWS ? Native.loadLibrary("user32", User32API.class) : null);
	
	/**
	 * Called once per top-level window with the arg pointer given to EnumWindows; returning false
	 * ends the enumeration.
	 */
	public interface WNDENUMPROC extends StdCallCallback {
		boolean callback(Pointer hWnd, Pointer arg);
	}

	/**
	 * nMaxCount includes the terminating NUL, and longer text is truncated to fit.
	 */
	boolean GetWindowTextA(Pointer hWnd, byte[] lpString, int nMaxCount);
	int GetWindowTextLengthA(Pointer hWnd);
	boolean EnumWindows(WNDENUMPROC lpEnumFunc, Pointer arg);

	boolean EnumThreadWindows(int dwThreadId, WNDENUMPROC lpfn, Pointer arg);
	Pointer GetForegroundWindow();
	boolean SetForegroundWindow(Pointer hWnd);
	int MessageBoxA(Pointer hWnd, byte[] message, byte[] title, int flags);
	boolean MessageBeep(int uType);
	boolean ExitWindowsEx(int code);
	void SendMessageA(Pointer hWnd, int Msg, int wParam, int lParam);
	Pointer GetDesktopWindow();
	boolean LockWorkStation();
	boolean SystemParametersInfoA(long uiAction, int uiParam, Pointer pvParam, long fWinIni);
	boolean IsWindow(Pointer hWnd); 
	boolean IsWindowVisible(Pointer hWnd); 
	boolean CloseWindow(Pointer hWnd); 
	boolean ShowWindowAsync(Pointer hWnd, int nCmdShow);
	boolean BringWindowToTop(Pointer hWnd);
	boolean IsIconic(Pointer hWnd);
	boolean SwitchToThisWindow(Pointer hWnd, boolean fUnknown);

	int GetSystemMetrics(int nIndex);
	
}
