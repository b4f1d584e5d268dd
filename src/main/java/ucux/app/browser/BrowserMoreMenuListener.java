/*
 * Receives the menu type that InnerBrowserActionHelper reads from a setMenu command's Level
 * parameter.
 */
package ucux.app.browser;

public interface BrowserMoreMenuListener{
    void setMoreMenuType(String type);
}
