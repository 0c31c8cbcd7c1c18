/*
 * Defines three named configurations, DEBUG, PRE and RELEASE, with no attached values.
 */
package com.telvolor.common.config;

public enum HttpUrlConfiguration {

    DEBUG, PRE, RELEASE
}
