package Telbetix.smeui.uiobjectfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;
import Telbetix.smeui.uipopupmenu.UIPopupMenu;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * The object label shown in a module's header: after setOggetto a click and the popup act once,
 * on the object now shown.
 */
public class UIObjectLabelTest {

	@Test
	public void clickAfterSetOggettoAsksOneAction() {
		final int[] vRequests = {0};
		GuiEventListener vListener = new GuiEventListener() {
			public void guiActionRequested(GenericGuiEvent aEvent) { vRequests[0]++; }
			public void notifyFunctionPreviewText(String aText) { }
		};
		UIObjectLabel vLabel = new UIObjectLabel(null, vListener, "S1", new Oggetto("", "", "A", "First"));
		vLabel.setOggetto(new Oggetto("", "", "B", "Second"));
		vLabel.dispatchEvent(new MouseEvent(vLabel, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON1));
		assertEquals(1, vRequests[0]);
	}

	@Test
	public void popupAfterSetOggettoActsOnTheNewObject() {
		UIObjectLabel vLabel = new UIObjectLabel(null, null, "S1", new Oggetto("", "", "A", "First"));
		vLabel.getPopup();
		Oggetto vSecond = new Oggetto("", "", "B", "Second");
		vLabel.setOggetto(vSecond);
		assertSame(vSecond, ((UIPopupMenu) vLabel.getPopup()).getOggetto());
	}
}
