package Telbetix.smeui.uiannotation;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainApplication;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds classes and methods that carry a given annotation. It scans class path jars first and
 * package directories second, and caches class results per annotation class.
 */
public class UITelbetixAnnotationManager
{
  private Hashtable<Class,List<Class>> annotatedClassList;
  private Hashtable<Class,List<Method>> annotatedMethodList;
  
  private static UITelbetixAnnotationManager manager;

  private UITelbetixAnnotationManager()
  {

  }

  public static UITelbetixAnnotationManager getInstance()
  {
    if (manager == null)
      manager = new UITelbetixAnnotationManager();
    return manager;
  }

  /** recupera la lista delle classi annotate nel package corrente
   * 
   * @param aPackage package (ad esempio: Project.procon8.Events)
   * @param aAnnotationClass classe di annotazione (ad esempio: ResourceConnectorAnnotation.class)
   * @return elenco delle classi delle Risorse annotate
   */
  public List<Class> getAnnotatedClassList(String aPackage, Class aAnnotationClass)
  {

    
    if (aAnnotationClass == null)
    {
        LogManager.warn(LOGGER.BAS, "Impossibile recuperare l'annotazione: fornita classe nulla");
        return null;
    }

    
    // The cache key is the annotation class alone, so once a list exists it is returned for any
    // package passed later.
    if (annotatedClassList == null || annotatedClassList.get(aAnnotationClass) == null)
    {
      String[] vJarNames = null;
      // A null jar name list makes isValidJar accept every jar.
      loadAnnotatedClassInJarFile(aPackage, aAnnotationClass, vJarNames);
    }
    
    // se non funziona, si tenta il filesystem
    if (annotatedClassList == null || annotatedClassList.get(aAnnotationClass) == null) {
      try
      {
        loadAnnotatedClassInFileSystem(aPackage, aAnnotationClass);
      }
      catch (IOException e){LogManager.error(e);} 
      catch (ClassNotFoundException e){LogManager.error(e);};
    }

    // Null is returned both when nothing matches and when the scan fails. An empty list is never
    // returned here.
    if (annotatedClassList == null || annotatedClassList.get(aAnnotationClass) == null)
    {
      LogManager.warn(LOGGER.BAS, "Impossibile recuperare l'annotazione: fornita classe nulla o nome nullo");
      return null;
    }
    else
    {
      return annotatedClassList.get(aAnnotationClass);
    }

  }

  /** scansiona tutti i jar
   * 
   * @param aPackage package (ad esempio: Project.procon8.Events)
   * @param aAnnotationClass classe di annotazione (ad esempio: ResourceConnectorAnnotation.class)
   */
  private void loadAnnotatedClassInJarFile(String aPackage, Class aAnnotationClass, String[] aJarNames)
  {
    if (annotatedClassList == null) annotatedClassList = new Hashtable<Class,List<Class>>();
    // In a web application server that is not the start app server, the jar scan is skipped and
    // only the file system scan runs.
    if (MainApplication.SERVER && MainApplication.isWEBAPP() && !MainApplication.START_APP_SERVER) {
      LogManager.debug(LOGGER.BAS, "loadAnnotatedClassInJarFile - WEB APPLICATION JAR SEARCH DISABLED");
      return;
    }
    
    String[] vJarPaths = null;
    String vClassPath = System.getProperty("java.class.path");
    // A class path entry that is not a jar makes JarFile throw. That IOException is only logged
    // and the entry is skipped.
    vJarPaths = vClassPath.split(File.pathSeparator);
    
    for (int i = 0; i < vJarPaths.length; i++)
    {
      JarFile jar = null;
      try
      {
        jar = new JarFile(vJarPaths[i]);
        if (StringUtility.indexOf(jar.getName(), "\\jre", true) >= 0 || StringUtility.indexOf(jar.getName(), "\\jdk", true) >= 0) continue;
        if (isValidJar(jar, aJarNames))
        {
          if (LogManager.isLogTechEnabled()) LogManager.debug(LOGGER.BAS, "jar analizzato: " + jar.getName());
          URL[] urls = { new URL("jar:file:" + vJarPaths[i] + "!/") };
          URLClassLoader cl = URLClassLoader.newInstance(urls);
          Enumeration<JarEntry> vEntries = jar.entries();
          while (vEntries.hasMoreElements()) {
            JarEntry entry = vEntries.nextElement();
            if (entry.isDirectory()) continue;
            String vClassName = entry.getName();
            // Names containing '$' are nested or anonymous classes and are skipped.
            if (vClassName.indexOf('$') > 0) continue;
            int vPosClass = vClassName.indexOf(".class");
            if (vPosClass < 0) continue;
            vClassName = StringUtility.replace(vClassName, "/", ".");
            // Example: "a/b/C.class" becomes "a.b.C".
            vClassName = vClassName.substring(0, vPosClass);
            // This is a prefix match, so classes in subpackages are included as well.
            if (!StringUtility.startsWith(vClassName, aPackage)) continue;
            // Loading with initialize false keeps static initializers from running. Throwable is
            // caught because linking can fail with errors such as NoClassDefFoundError, and one
            // bad class must not stop the scan.
            try
            {
              // Loads the class from a Jar without the need to unjar it
              Class classToAnalize = Class.forName(vClassName, false, cl);
              if (LogManager.isLogTechEnabled()) LogManager.debug(LOGGER.BAS, "analizzo classe: " + classToAnalize.getName());
            
              List<Class> annotatedClasses;
              for (Annotation a : classToAnalize.getAnnotations())
                if (LogManager.isLogTechEnabled()) LogManager.debug(LOGGER.BAS, "trovata annotazione: " + a.toString());
              if (classToAnalize.isAnnotationPresent(aAnnotationClass))
              {
                annotatedClasses = annotatedClassList.get(aAnnotationClass);
                if (annotatedClasses == null)
                {
                  annotatedClasses = new LinkedList<Class>();
                  annotatedClassList.put(aAnnotationClass, annotatedClasses);
                }
    
                annotatedClasses.add(classToAnalize);
              }
            }
            catch (Throwable exc)
            {
             if (LogManager.isLogTechEnabled()) LogManager.debug(LOGGER.BAS, "Eccezione controllata!", exc);
            }
            }
        }
        
      }
      catch (IOException e)
      {
        if (LogManager.isLogTechEnabled()) LogManager.debug(LOGGER.BAS, "Eccezione controllata!", e);
      }
      finally
      {
        if (jar != null) try { jar.close(); } catch (IOException e) { if (LogManager.isLogTechEnabled()) LogManager.debug(LOGGER.BAS, "Eccezione controllata!", e); }
      }
    }
  }

  /**
   * Null names accept every jar. Otherwise a jar matches when its path ends with one of the names.
   */
  private boolean isValidJar(JarFile jar, String[] aJarNames)
  {
    if (aJarNames != null) for (int j = 0; j < aJarNames.length; j++)
    {
      if (jar.getName().endsWith(aJarNames[j]))
      {
        return true;
      }
    }
    else
    {
      return true;
    }
    return false;
  } 

  /** scansiona il file system alla ricerca dei packages e delle loro classi
   * 
   * @param packageName package (ad esempio: Project.procon8.Events)
   * @param aAnnotationClass classe di annotazione (ad esempio: ResourceConnectorAnnotation.class)
   */
  private void loadAnnotatedClassInFileSystem(String packageName, Class aAnnotationClass) throws IOException, ClassNotFoundException
  {
    if (annotatedClassList == null) annotatedClassList = new Hashtable<Class,List<Class>>();
    // Uses the context class loader, so only directories visible to it are found.
    ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    String path = packageName.replace('.', '/');
    // Ask for all resources for the path. There may be more than one directory if a package is split over multiple jars/paths
    Enumeration<URL> resources = classLoader.getResources(path);
    List<File> dirs = new ArrayList<File>();
    while (resources.hasMoreElements())
    {
      URL resource = resources.nextElement();
      // The file part of each resource URL is treated as a directory. Jar URLs give paths that do
      // not exist, and the exists check skips them.
      dirs.add(new File(URLDecoder.decode(resource.getFile().replace("+", "%2B"), "UTF-8")));
    }
    @SuppressWarnings("unused")
    ArrayList<Class> classi = new ArrayList<Class>();
    for (File directory : dirs)
    {
      findAnnotatedClassesInFileSystem(directory, packageName, aAnnotationClass);
    }
  }

  /** per una data classe recupera l'elenco dei metodi annotati con l'annotazione richiesta
   * 
   * @param aClass  classe del package
   * @param aAnnotationMethod annotazione richiesta
   * @return lista dei metodi annotati
   */
  public List<Method> getAnnotatedMethodList(Class aClass, Class aAnnotationMethod)
  {
    // Null inputs give null. Otherwise the result is a list, possibly empty.
    if (aClass == null || aAnnotationMethod == null) return null;

    LinkedList<Method> methodList = new LinkedList<Method>();

    // scansione del metodi della classe corrente
    Method[] metodi = aClass.getDeclaredMethods();
    // Only methods declared on this class are checked, not inherited ones. A method must carry
    // both FunzioneMetodo and the requested annotation.
    for (Method method : metodi)
    {
      if (LogManager.isLogTechEnabled()) LogManager.debug(LOGGER.BAS, "Analizing: " + method.getName());
      if (method.isAnnotationPresent(FunzioneMetodo.class))
      {
    	  if (LogManager.isLogTechEnabled()) LogManager.debug(LOGGER.BAS, "Method: " + method.getName() + " is annotated as " + aAnnotationMethod.getName());
        if (method.getAnnotation(aAnnotationMethod) != null)
        {
          if (LogManager.isLogTechEnabled()) LogManager.debug(LOGGER.BAS, "Method: " + method.getName() + " is annotated as " + aAnnotationMethod.getName());
          methodList.add(method);
        }
      }
    }

    return methodList;
  }

  /** scorre una directory e la sua sub alla ricerca delle classi
   * 
   * @param directory directory da analizzare
   * @param packageName package corrispondente alla directory
   * @param annotationClass classe di annotazione
   * @throws ClassNotFoundException
   */
  @SuppressWarnings("unchecked")
  private void findAnnotatedClassesInFileSystem(File directory, String packageName, @SuppressWarnings("rawtypes") Class annotationClass) throws ClassNotFoundException
  {
    // Get the list of the files contained in the package
    if (!directory.exists()) { return; }
    ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    File[] files = directory.listFiles();
    for (File file : files)
    {
      if (file.isDirectory())
      {
        // Each subdirectory extends the package name, so package "x.y" with directory "z" scans
        // "x.y.z".
        findAnnotatedClassesInFileSystem(file, packageName + "." + file.getName(), annotationClass);
      }
      else if (file.getName().endsWith(".class"))
      {
        // we assume that all .class files in the directory are in the package
        try
        {
          // Dropping the six characters of ".class" turns "Foo.class" into "Foo". A class that
          // fails to load is logged and skipped.
          Class classToAnalize = Class.forName(packageName + '.' + file.getName().substring(0, file.getName().length() - 6), false, classLoader);

          if (LogManager.isLogTechEnabled()) LogManager.debug(LOGGER.BAS, "analizzo classe: " + classToAnalize.getName());
          List<Class> annotatedClasses;
          for (Annotation a : classToAnalize.getAnnotations())
            if (LogManager.isLogTechEnabled()) LogManager.debug(LOGGER.BAS, "trovata annotazione: " + a.toString());
          if (classToAnalize.isAnnotationPresent(annotationClass))
          {
            annotatedClasses = annotatedClassList.get(annotationClass);
            if (annotatedClasses == null)
            {
              annotatedClasses = new LinkedList<Class>();
              annotatedClassList.put(annotationClass, annotatedClasses);
            }

            annotatedClasses.add(classToAnalize);
          }
        }
        catch (Throwable exc)
        {
          if (LogManager.isLogTechEnabled()) LogManager.debug(LOGGER.BAS, "Eccezione controllata!", exc);
        }
      }
    }
  }
}
