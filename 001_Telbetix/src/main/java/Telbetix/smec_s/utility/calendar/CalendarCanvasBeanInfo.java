package Telbetix.smec_s.utility.calendar;

import Telbetix.smec_s.utility.LogManager;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Describes CalendarCanvas to bean tools: only the write-only "selectable" property, plus
 * JComponent's inherited info.
 */
public class CalendarCanvasBeanInfo extends SimpleBeanInfo {

	Class beanClass = CalendarCanvas.class;

	String iconColor16x16Filename = "CalendarSmall.gif";
	String iconColor32x32Filename = "Calendar.gif";

	String iconMono16x16Filename;
	String iconMono32x32Filename;

	/**
	 * Gets the bean's <code>PropertyDescriptor</code>s.
	 *
	 * @return An array of PropertyDescriptors describing the editable properties supported by this bean, or null on
	 *         introspection failure.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// The getter is null because the canvas has only setSelectable.
			PropertyDescriptor _selectable = new PropertyDescriptor("selectable", beanClass, null, "setSelectable");
			PropertyDescriptor[] pds = new PropertyDescriptor[] { _selectable };
			return pds;
		} catch (IntrospectionException ex) {
			LogManager.error(ex);
			// A null return makes the Introspector fall back to reflection.
			return null;
		}
	}

	/**
	 * This method returns an image object that can be used to represent the bean in toolboxes, toolbars, etc.
	 * 
	 * @param iconKind The kind of icon requested
	 * @return the icon requested
	 */
	public Image getIcon(int iconKind) {
		switch (iconKind) {
		case BeanInfo.ICON_COLOR_16x16:
			return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;

		case BeanInfo.ICON_COLOR_32x32:
			return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;

		// The mono icon names stay null unless set, so the mono kinds return null.
		case BeanInfo.ICON_MONO_16x16:
			return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;

		case BeanInfo.ICON_MONO_32x32:
			return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
		default:
			return null;
		}
	}

	public BeanInfo[] getAdditionalBeanInfo() {
		Class superclass = beanClass.getSuperclass();
		try {
			BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
			return new BeanInfo[] { superBeanInfo };
		} catch (IntrospectionException ex) {
			LogManager.error(ex);
			return null;
		}
	}

}
