/*
 * Supplies JavaBeans metadata for CalendarDialogControl, so that builder tools can read its
 * properties and icons. getPropertyDescriptors builds a fixed set of twelve descriptors on each
 * call. getIcon maps each icon kind to a file name and loads it. getAdditionalBeanInfo adds the
 * superclass's own BeanInfo, so that inherited properties are listed as well. Both lookup methods
 * log an IntrospectionException and return null instead of throwing it.
 */
package Telbetix.smec_s.utility.calendar;

import Telbetix.smec_s.utility.LogManager;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CalendarDialogControlBeanInfo extends SimpleBeanInfo {
    /**
     * Target class for every descriptor, and the starting point for the superclass lookup in
     * getAdditionalBeanInfo.
     */
    Class beanClass = CalendarDialogControl.class;
    String iconColor16x16Filename = "CalendarSmall.gif";
    String iconColor32x32Filename = "Calendar.gif";
    /**
     * The mono icon names are never assigned, so getIcon returns null for both mono kinds.
     */
    String iconMono16x16Filename;
    String iconMono32x32Filename;

    public PropertyDescriptor[] getPropertyDescriptors() {
	// Each PropertyDescriptor constructor looks up the named accessors on beanClass. If any one is
	// missing or has the wrong signature, the exception loses the whole array, not just that
	// property.
	try {
	    PropertyDescriptor _boxColor = new PropertyDescriptor("boxColor", beanClass, "getBoxColor", "setBoxColor");
	        _boxColor.setDisplayName("BoxColor");
		    _boxColor.setShortDescription("BoxColor");
		    // A null read method makes this property write-only.
		    PropertyDescriptor _buttonPanelEnabled = new PropertyDescriptor("buttonPanelEnabled", beanClass, null, "setButtonPanelEnabled");
		        _buttonPanelEnabled.setDisplayName("ButtonPanelEnabled");
			    _buttonPanelEnabled.setShortDescription("ButtonPanelEnabled");
			    PropertyDescriptor _date = new PropertyDescriptor("date", beanClass, "getDate", "setDate");
			        _date.setDisplayName("Date");
				    _date.setShortDescription("Date");
				    PropertyDescriptor _disableBackColor = new PropertyDescriptor("disableBackColor", beanClass, "getDisableBackColor", "setDisableBackColor");
				        _disableBackColor.setDisplayName("DisableBackColor");
					    _disableBackColor.setShortDescription("DisableBackColor");
					    PropertyDescriptor _father = new PropertyDescriptor("father", beanClass, "getFather", "setFather");
					        _father.setDisplayName("Father");
						    _father.setShortDescription("Father");
						    PropertyDescriptor _firstDate = new PropertyDescriptor("firstDate", beanClass, "getFirstDate", "setFirstDate");
						        _firstDate.setDisplayName("FirstDate");
							    _firstDate.setShortDescription("FirstDate");
							    PropertyDescriptor _lastDate = new PropertyDescriptor("lastDate", beanClass, "getLastDate", "setLastDate");
							        _lastDate.setDisplayName("LastDate");
								    _lastDate.setShortDescription("LastDate");
								    PropertyDescriptor _selectable = new PropertyDescriptor("selectable", beanClass, "isSelectable", "setSelectable");
								        _selectable.setDisplayName("Selectable");
									    _selectable.setShortDescription("Selectable");
									    PropertyDescriptor _todayBackColor = new PropertyDescriptor("todayBackColor", beanClass, "getTodayBackColor", "setTodayBackColor");
									        _todayBackColor.setDisplayName("TodayBackColor");
										    _todayBackColor.setShortDescription("TodayBackColor");
										    PropertyDescriptor _todayBoxColor = new PropertyDescriptor("todayBoxColor", beanClass, "getTodayBoxColor", "setTodayBoxColor");
										        _todayBoxColor.setDisplayName("TodayBoxColor");
											    _todayBoxColor.setShortDescription("TodayBoxColor");
											    PropertyDescriptor _todayTextColor = new PropertyDescriptor("todayTextColor", beanClass, "getTodayTextColor", "setTodayTextColor");
											        _todayTextColor.setDisplayName("TodayTextColor");
												    _todayTextColor.setShortDescription("TodayTextColor");
												    // Also write-only, and it gets no display name or
												    // description, so tools show its defaults.
												    PropertyDescriptor _visible = new PropertyDescriptor("visible", beanClass, null, "setVisible");
												    PropertyDescriptor[] pds = new PropertyDescriptor[] {
												        _boxColor,
													_buttonPanelEnabled,
													_date,
													_disableBackColor,
													_father,
													_firstDate,
													_lastDate,
													_selectable,
													_todayBackColor,
													_todayBoxColor,
													_todayTextColor,
													_visible};
													return pds;
				} catch(IntrospectionException ex) {
				    LogManager.error(ex);
				    // A null array from a BeanInfo tells the introspector to fall back to
				    // automatic analysis of the class.
				    return null;
				}
	    }

	    /**
	     * loadImage resolves the file name as a resource relative to this class, so the gif files
	     * must sit beside it on the classpath.
	     */
	    public Image getIcon(int iconKind) {
		switch(iconKind) {
		  case BeanInfo.ICON_COLOR_16x16:
		      return iconColor16x16Filename != null ?
		  loadImage(iconColor16x16Filename) : null;
		  case BeanInfo.ICON_COLOR_32x32:
		      return iconColor32x32Filename != null ?
		  loadImage(iconColor32x32Filename) : null;
		  case BeanInfo.ICON_MONO_16x16:
		      return iconMono16x16Filename != null ?
		  loadImage(iconMono16x16Filename) : null;
		  case BeanInfo.ICON_MONO_32x32:
		      return iconMono32x32Filename != null ?
		  loadImage(iconMono32x32Filename) : null;
		  // An unknown iconKind gives no image.
		  default: return null; }
	    }

	    public BeanInfo[] getAdditionalBeanInfo() {
		Class superclass = beanClass.getSuperclass();
		try {
		    // The superclass goes through the normal introspector, including any BeanInfo of its
		    // own.
		    BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
		    return new BeanInfo[] { superBeanInfo };
		} catch(IntrospectionException ex) {
		    LogManager.error(ex);
		    return null;
		}
	    }
}
