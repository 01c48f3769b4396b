/*
 * Creates and caches ResourceConnector instances by provider name through a lazily created single
 * instance. "telbetix" and "local" map to built-in connectors, and any other name is searched
 * among classes annotated with ResourceConnectorAnnotation. Each new connector is stored and
 * published as a UI variable, so later calls with the same name reuse it.
 */
package Telbetix.smeui.uiresource;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uiannotation.ResourceConnectorAnnotation;
import Telbetix.smeui.uiannotation.UITelbetixAnnotationManager;
import Telbetix.smeui.uimainmodule.variables.UIVariable;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiresource.connector.ResourceConnector;
import Telbetix.smeui.uiresource.connector.impl.LocalResourceConnectorImpl;
import Telbetix.smeui.uiresource.connector.impl.LoocupServiceResourceConnectorImpl;

import java.util.Hashtable;
import java.util.List;

public class UIResourceConnectorProvider {
  // pattern singleton
  private static UIResourceConnectorProvider instance = null;
  /**
   * Cache keyed by the exact provider name given; the built-in names match ignoring case, so
   * "Local" and "local" get separate instances.
   */
  private Hashtable<String, ResourceConnector> resourceConnectorList = new Hashtable<String, ResourceConnector>();

  private UIResourceConnectorProvider() {

  }

  public static UIResourceConnectorProvider getInstance() {
    if (instance == null) {
      instance = new UIResourceConnectorProvider();
    }
    return instance;
  }

  // restituisce lo specifico connettore
  public ResourceConnector getResourceConnector(String providerName) {
    // A cached connector is returned at once, without publishing the variable again.
    ResourceConnector rc = resourceConnectorList.get(providerName);

    if (rc != null)
      return rc;

    if ("telbetix".equalsIgnoreCase(providerName)) {
      rc = new LoocupServiceResourceConnectorImpl();
    } else if ("local".equalsIgnoreCase(providerName)) {
      rc = new LocalResourceConnectorImpl();
    } else {
      List<Class> annotClassList = UITelbetixAnnotationManager.getInstance().getAnnotatedClassList("Telbetix.smeui.uiresource", ResourceConnectorAnnotation.class);

      try {
        for (Class c : annotClassList) {
          String provider = ((ResourceConnectorAnnotation)c.getAnnotation(ResourceConnectorAnnotation.class)).provider();
          // The loop does not stop on a match, so if several classes declare the same provider the
          // last one in the list wins; instantiation errors are logged and leave rc null.
          if (providerName.equals(provider)) {
            // trovato!!!
            rc = (ResourceConnector)c.newInstance();
          }
        }
      } catch (InstantiationException e) {
    	LogManager.error(e);
      } catch (IllegalAccessException e) {
    	LogManager.error(e);
      } catch (IllegalArgumentException e) {
    	LogManager.error(e);
      } catch (NullPointerException e) {
    	LogManager.error(e);
      }
    }

    if (rc != null) {
      resourceConnectorList.put(providerName, rc);

      // For example provider "local" creates the variable "J8_SERVER_LOCAL" with the value
      // "local"; nothing is cached or published when no connector was found.
      UIVariable vVariable = new UIVariable("J8_SERVER_" + providerName.toUpperCase());
      vVariable.setValore(providerName);
      UIVariableManager.addVar(vVariable);
    }

    return rc;
  }
}
