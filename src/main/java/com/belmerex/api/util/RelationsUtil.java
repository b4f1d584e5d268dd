/*
 * An empty Serializable class: it holds no fields and declares no methods.
 */
package com.belmerex.api.util;

import java.io.Serializable;

public class RelationsUtil implements Serializable {


}
