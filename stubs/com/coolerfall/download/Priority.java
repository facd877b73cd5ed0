/*
 * Stand-in for the com.coolerfall.download library, which no registry serves: written from the
 * app's calls in HomeViewController, it hands each download on to OkHttp.
 */
package com.coolerfall.download;

/**
 * How urgent a download is; the app asks for HIGH only.
 */
public enum Priority {
    HIGH
}
