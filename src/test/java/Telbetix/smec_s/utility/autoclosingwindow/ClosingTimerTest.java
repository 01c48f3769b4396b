package Telbetix.smec_s.utility.autoclosingwindow;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The demo's start button: the dialog shows while its timer runs, then the frame. Needs a display (Xvfb).
 */
public class ClosingTimerTest {

	@Test
	public void startShowsTheDialogThenTheFrame() throws Exception {
		ClosingTimer.main(new String[0]);
		JFrame vDemo = null;
		for (Frame vFrame : Frame.getFrames())
			if ("Processing Dialog".equals(vFrame.getTitle())) vDemo = (JFrame) vFrame;
		final JButton vStart = (JButton) ((java.awt.Container) vDemo.getContentPane().getComponent(0)).getComponent(0);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				vStart.doClick();
			}
		});
		boolean vDialogShown = false, vFrameShown = false;
		for (int i = 0; i < 100 && !vFrameShown; i++) {
			Thread.sleep(100);
			for (Window vWindow : Window.getWindows()) {
				vDialogShown |= vWindow instanceof ClosingDialog && vWindow.isShowing();
				vFrameShown |= vWindow instanceof ClosingFrame && vWindow.isShowing();
			}
		}
		assertTrue(vDialogShown);
		assertTrue(vFrameShown);
		for (Window vWindow : Window.getWindows())
			vWindow.dispose();
	}
}
