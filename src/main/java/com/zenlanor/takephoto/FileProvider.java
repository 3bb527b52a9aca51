/*
 * Subclasses the AndroidX file provider, adding nothing of its own.
 */
package com.zenlanor.takephoto;

public class FileProvider extends androidx.core.content.FileProvider {
}
