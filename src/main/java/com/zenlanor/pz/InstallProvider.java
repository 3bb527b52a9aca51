package com.zenlanor.pz;

import androidx.core.content.FileProvider;

/**
 * Adds nothing of its own; all behavior comes from FileProvider.
 */
public class InstallProvider extends FileProvider {
}
