/*
 * Describes SwingCalendarControl as a JavaBean for builder tools and introspection.
 * getPropertyDescriptors names twelve properties and the accessor methods behind each one. getIcon
 * maps each icon kind to a resource file name. getAdditionalBeanInfo adds the superclass's
 * introspected BeanInfo, so members inherited from the superclass are still reported.
 */
package Telbetix.smec_s.utility.calendar;

import Telbetix.smec_s.utility.LogManager;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SwingCalendarControlBeanInfo extends SimpleBeanInfo {
	/**
	 * Every descriptor is resolved against this class, and getAdditionalBeanInfo uses it to reach
	 * the superclass.
	 */
	Class beanClass = SwingCalendarControl.class;
	/**
	 * Resource names passed to SimpleBeanInfo.loadImage, which looks them up relative to this
	 * class; only the two colour icons are named.
	 */
	String iconColor16x16Filename = "CalendarSmall.gif";
	String iconColor32x32Filename = "Calendar.gif";

	/**
	 * Left null, so getIcon returns null for both monochrome icon kinds.
	 */
	String iconMono16x16Filename;
	String iconMono32x32Filename;

	/**
	 * Each PropertyDescriptor constructor throws IntrospectionException if a named method is not
	 * found on beanClass with a matching signature. Any one failure drops the whole array and the
	 * method returns null, which a BeanInfo uses to signal that properties should be found by
	 * automatic analysis.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor _boxColor = new PropertyDescriptor("boxColor",            beanClass, "getBoxColor",           "setBoxColor");
			_boxColor.setDisplayName("BoxColor");
			_boxColor.setShortDescription("BoxColor");

			PropertyDescriptor _buttonPanelEnabled = new PropertyDescriptor("buttonPanelEnabled", beanClass, "isButtonPanelEnabled", "setButtonPanelEnabled");
			_buttonPanelEnabled.setDisplayName("ButtonPanelEnabled");
			_buttonPanelEnabled.setShortDescription("ButtonPanelEnabled");
		
			// No display name or description is set here, so tools fall back to the programmatic
			// name "date".
			PropertyDescriptor _date = new PropertyDescriptor("date", beanClass, "getDate",  "setDate");
			
			PropertyDescriptor _disableBackColor = new PropertyDescriptor("disableBackColor", beanClass, "getDisableBackColor", "setDisableBackColor");
			_disableBackColor.setDisplayName("DisableBackColor");
			_disableBackColor.setShortDescription("DisableBackColor");
			
			PropertyDescriptor _father = new PropertyDescriptor("father", beanClass, "getFather", "setFather");
			
			// A null read method makes this a write-only property; lastDate below is built the
			// same way.
			PropertyDescriptor _firstDate = new PropertyDescriptor("firstDate", beanClass, null,  "setFirstDate");
			_firstDate.setDisplayName("FirstDate");
			_firstDate.setShortDescription("FirstDate");
			
			// A null write method makes this property read-only.
			PropertyDescriptor _focusTraversable = new PropertyDescriptor("focusTraversable", beanClass, "isFocusTraversable", null);
			
			PropertyDescriptor _lastDate = new PropertyDescriptor("lastDate", beanClass, null,  "setLastDate");
			_lastDate.setDisplayName("LastDate");
			_lastDate.setShortDescription("lastDate");
			
			PropertyDescriptor _selectable = new PropertyDescriptor("selectable", beanClass, "isSelectable",  "setSelectable");
			_selectable.setDisplayName("Selectable");
			_selectable.setShortDescription("Selectable");
			
			PropertyDescriptor _todayBackColor = new PropertyDescriptor("todayBackColor", beanClass, "getTodayBackColor", "setTodayBackColor");
			_todayBackColor.setDisplayName("TodayBackColo");
			_todayBackColor.setShortDescription("TodayBackColo");
			
			PropertyDescriptor _todayBoxColor = new PropertyDescriptor("todayBoxColor", beanClass, "getTodayBoxColor", "setTodayBoxColor");
			_todayBoxColor.setDisplayName("TodayBoxColor");
			_todayBoxColor.setShortDescription("TodayBoxColor");
			
			PropertyDescriptor _todayTextColor = new PropertyDescriptor("todayTextColor", beanClass, "getTodayTextColor",  "setTodayTextColor");
			_todayTextColor.setDisplayName("TodayTextColor");
			_todayTextColor.setShortDescription("TodayTextColor");
			
			PropertyDescriptor[] pds = new PropertyDescriptor[] {_boxColor, _buttonPanelEnabled, _date, _disableBackColor,
																 _father, _firstDate, _focusTraversable, _lastDate, _selectable,
																 _todayBackColor, _todayBoxColor, _todayTextColor};
			return pds;  
		} 
		catch (IntrospectionException ex) {
			LogManager.error(ex);
			return null;
		}
	}

	@Override
	public Image getIcon(int iconKind) {
		// Any icon kind other than the four BeanInfo constants falls through to the null return.
		switch (iconKind) {
			case BeanInfo.ICON_COLOR_16x16:
				return this.iconColor16x16Filename != null ? loadImage(this.iconColor16x16Filename): null;
			case BeanInfo.ICON_COLOR_32x32:
				return this.iconColor32x32Filename != null ? loadImage(this.iconColor32x32Filename): null;
			case BeanInfo.ICON_MONO_16x16:
				return this.iconMono16x16Filename != null ? loadImage(this.iconMono16x16Filename): null;
			case BeanInfo.ICON_MONO_32x32:
				return this.iconMono32x32Filename != null ? loadImage(this.iconMono32x32Filename): null;
		}
		return null;
	}

	public BeanInfo[] getAdditionalBeanInfo() {
		// Introspector merges the returned BeanInfo with this one, and this class's own
		// descriptors take precedence over the superclass entries.
		Class superclass = beanClass.getSuperclass();
		
		try {
			BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
			return new BeanInfo[]{superBeanInfo};
		} 
		catch (IntrospectionException ex) {
			LogManager.error(ex);
			return null;
		}
	}

}
