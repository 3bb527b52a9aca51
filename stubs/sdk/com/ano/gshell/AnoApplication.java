/*
 * Stand-in for the app-shell base application (com.ano.gshell), which in the shipped build loads
 * and guards the real application. Here it is a plain Application.
 */
package com.ano.gshell;

import android.app.Application;

public class AnoApplication extends Application {
}
