package Telbetix.smeui.uisetup;

import static org.junit.Assert.assertSame;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import org.junit.Test;

/**
 * The graphic setup of a function (SlowF, Cache, Msg, Timer) decides which confirmation dialogs run
 * before it.
 */
public class UIGraphicSetupManagerTest {

	@Test
	public void setupWithoutDialogsLetsTheFunctionRun() {
		UIFunInputStructure vFun = new UIFunInputStructure();
		vFun.setCompServFunMetodo("GRI", "ART", "LST");
		vFun.setSetupGrafico("Timer(30)");
		assertSame(vFun, new UIGraphicSetupManager(null).doConf(vFun));
	}
}
