package com.app.model.protocol;

import java.io.Serializable;

/**
 * A sexual orientation option.
 */
public class SexyOrientationB implements Serializable {
}
