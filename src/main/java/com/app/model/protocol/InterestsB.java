package com.app.model.protocol;

import java.io.Serializable;

/**
 * An interest option.
 */
public class InterestsB implements Serializable {
}
