/*
 * Dispatches a function call to an internal service by reflection. Among the classes in the
 * uiresource package marked with InternalService, the first whose name equals the requested
 * function is instantiated. The method marked with FunzioneMetodo whose name equals the requested
 * method is then invoked with the input structure, and its result is returned as a String. A
 * separate directory scan fills a name-to-class map of such services, and findAnnotatedMethod
 * looks up a declared method by its FunzioneMetodo name.
 */
package Telbetix.smeui.uimainmodule.internalservices;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uiannotation.FunzioneMetodo;
import Telbetix.smeui.uiannotation.InternalService;
import Telbetix.smeui.uiannotation.UITelbetixAnnotationManager;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIInternalServiceCaller {
	
	public String callService(UIFunInputStructure fun) {

		List<Class> annotClassList = UITelbetixAnnotationManager
					.getInstance().getAnnotatedClassList("Telbetix.smeui.uiresource",
							InternalService.class);

		try {
			for (Class service : annotClassList) {
				InternalService annot = (InternalService) service.getAnnotation(InternalService.class);
				// A null function or method name throws NullPointerException, which is caught
				// below and logged, so the call returns null.
				if (fun.getFunzione().equals(annot.name())) {
					// newInstance needs an accessible no-argument constructor; otherwise the
					// exception is logged and null is returned.
					Object serviceInstance = service.newInstance();
					List<Method> methodList = UITelbetixAnnotationManager
						.getInstance().getAnnotatedMethodList(service, FunzioneMetodo.class);

					for (Method method : methodList) {
						FunzioneMetodo metAnnot = method.getAnnotation(FunzioneMetodo.class);
						if (fun.getMetodo().equals(metAnnot.name())) {
							// The method must accept the input structure and return a String or
							// null; a ClassCastException from the cast is not among the caught
							// exceptions and propagates.
							return (String) method.invoke(serviceInstance, fun);
						}
					}
					// Solo il primo servizio con il nome richiesto viene considerato
					return null;
				}
			}
		} catch (InstantiationException exc) {
			LogManager.error(exc);
		} catch (IllegalAccessException exc ) {
			LogManager.error(exc);
		} catch (IllegalArgumentException exc) {
			LogManager.error(exc);
		} catch (InvocationTargetException exc)  {
			// Exceptions thrown inside the service method arrive wrapped here and are only logged,
			// so the caller sees null just as for an unknown function.
			LogManager.error(exc);
		} catch (NullPointerException exc) {
			LogManager.error(exc);
		}
		
		return null;
	}

	Method findAnnotatedMethod(Class service, String funMet) {
		
		// Only methods declared by the class itself are searched, not inherited ones, and the
		// first match in getDeclaredMethods order wins; that order is not specified. Returns null
		// when nothing matches.
		for (Method method : service.getDeclaredMethods()) {
			LogManager.debug(LogManager.LOGGER.BAS,"Analizing: " + method.getName());
			if (method.isAnnotationPresent(FunzioneMetodo.class)) {
				LogManager.debug(LogManager.LOGGER.BAS,"Method: " + method.getName() + " is annotated as FunzioneMetodo");
				FunzioneMetodo annot = method.getAnnotation(FunzioneMetodo.class);
				if (funMet.equals(annot.name())) {
					LogManager.debug(LogManager.LOGGER.BAS,"Method: " + method.getName() + " is annotated as FunzioneMetodo " + funMet);
					return method;
				}
			}
		}
		return null;
	}
		
	// non usato, sostituito dal metodo del manager con annotazioni
	private void loadClasses(String packageName) throws ClassNotFoundException,
			IOException {
		// Each classpath root that holds the package path (a.b.c becomes a/b/c) is turned into a
		// directory and scanned. The map is created first because the scan writes into it.
		ClassLoader classLoader = Thread.currentThread()
				.getContextClassLoader();
		Enumeration<URL> resources = classLoader.getResources(packageName.replace('.', '/'));
		List<File> dirs = new ArrayList<File>();
		while (resources.hasMoreElements()) {
			dirs.add(new File(resources.nextElement().getFile()));
		}
		List<Class> classes = new ArrayList<Class>();
		if (services == null)
			services = new HashMap<String, Class>();
		for (File directory : dirs) {
			findInternalServiceClasses(directory, packageName);
		}
	}

	/**
	 * Keyed by InternalService name; a later class with the same name replaces the earlier entry.
	 */
	private Map<String, Class> services = null;

	private void findInternalServiceClasses(File directory,
			String packageName) throws ClassNotFoundException {
		List<Class> classes = new ArrayList<Class>();
		// A directory that does not exist adds nothing.
		if (!directory.exists()) {
			return;
		}
		ClassLoader classLoader = Thread.currentThread()
				.getContextClassLoader();
		for (File file : directory.listFiles()) {
			if (file.isDirectory()) {
				findInternalServiceClasses(file, packageName
						+ "." + file.getName());
			} else if (file.getName().endsWith(".class")) {
				try {
					// Six characters are cut to drop ".class", so Foo.class in package a.b loads
					// a.b.Foo. Initialize is false, so static initializers do not run during the
					// scan.
					Class classToAnalize = Class.forName(packageName
							+ '.'
							+ file.getName().substring(0,
									file.getName().length() - 6), false,
							classLoader);
					LogManager.debug(LogManager.LOGGER.BAS,"analizzo classe: " + classToAnalize.getName());
					for (Annotation a : classToAnalize.getAnnotations()) {
						LogManager.debug(LogManager.LOGGER.BAS,"trovata annotazione: "
								+ a.toString());
					}
					if (classToAnalize
							.isAnnotationPresent(InternalService.class)) {
						Annotation annot = classToAnalize
								.getAnnotation(InternalService.class);
						services.put(((InternalService) annot).name(),
								classToAnalize);
					}
					classes.add(classToAnalize);
				} catch (Throwable exc) {
					// Throwable is caught per file, so one class that fails to load does not stop
					// the scan of the rest.
					LogManager.error(exc);
				}
			}
		}
	}
}
