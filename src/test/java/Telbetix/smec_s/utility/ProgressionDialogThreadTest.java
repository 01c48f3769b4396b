package Telbetix.smec_s.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JFrame;

import org.junit.Test;

/**
 * The wait dialog of a long task: doThread shows it, modal, until run calls closeThread. Without
 * an owner it stands in the middle of the work area; with one, over the owner. Needs a display
 * (Xvfb).
 */
public class ProgressionDialogThreadTest {

	/** Runs the task, records where its dialog stood while shown, and returns those bounds. */
	private Rectangle runTask(JFrame aFather) throws InterruptedException {
		final Rectangle[] vShown = new Rectangle[1];
		ProgressionDialogThread vTask = new ProgressionDialogThread(aFather, "Copia") {
			@Override
			public void run() {
				try {
					while (!iWaitDialog.isShowing())
						sleep(20);
				} catch (InterruptedException vExc) {
					return;
				}
				vShown[0] = iWaitDialog.getBounds();
				closeThread();
			}
		};
		vTask.doThread();
		vTask.join(5000);
		return vShown[0];
	}

	@Test
	public void dialogIsCentredOnTheWorkAreaOrOnItsOwner() throws Exception {
		Rectangle vArea = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		Rectangle vAlone = runTask(null);
		assertEquals(new Rectangle(vArea.x + (vArea.width - 300) / 2, vArea.y + (vArea.height - 100) / 2, 300, 100), vAlone);

		JFrame vFather = new JFrame("Padre");
		vFather.setBounds(40, 30, 600, 400);
		vFather.setVisible(true);
		try {
			Rectangle vOver = runTask(vFather);
			Point vOrigin = vFather.getLocationOnScreen();
			assertNotNull(vOver);
			assertEquals(vOrigin.x + (600 - 300) / 2, vOver.x);
			assertEquals(vOrigin.y + (400 - 100) / 2, vOver.y);
		} finally {
			vFather.dispose();
		}
	}
}
