package com.example.framework_login.net;

import java.io.Serializable;

/**
 * Used for post who don't need return data
 * or return data isn't important
 */
public class EmptyData implements Serializable {
}
