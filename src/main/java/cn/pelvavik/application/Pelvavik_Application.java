/*
 * An empty Application subclass that adds no behaviour of its own.
 */
package cn.pelvavik.application;

import android.app.Application;

public class Pelvavik_Application extends Application {
}
