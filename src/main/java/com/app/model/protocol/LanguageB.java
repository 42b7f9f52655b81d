package com.app.model.protocol;

import java.io.Serializable;

/**
 * A language option.
 */
public class LanguageB implements Serializable {
}
