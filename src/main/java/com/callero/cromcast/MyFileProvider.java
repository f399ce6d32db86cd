/*
 * Subclasses FileProvider without adding anything, so it behaves exactly as the library class
 * does.
 */
package com.callero.cromcast;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
