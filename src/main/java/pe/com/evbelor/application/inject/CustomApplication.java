/*
 * Concrete application class; it adds nothing to BaseApplication.
 */
package pe.com.evbelor.application.inject;

import base.BaseApplication;

public final class CustomApplication extends BaseApplication {
}
